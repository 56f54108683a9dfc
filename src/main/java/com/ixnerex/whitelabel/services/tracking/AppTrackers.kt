package com.ixnerex.whitelabel.services.tracking

import android.app.Activity
import android.os.SystemClock
import android.util.Log
import com.ixnerex.whitelabel.commons.ab.ABTestBranch
import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.services.MobileGeoTracker
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.services.OpenAppTracker
import com.ixnerex.whitelabel.commons.services.PerformanceTracker
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

// The analytics servers these trackers report to can't be had here, so each report is logged.

class AppMobileInteractionsTracker : MobileInteractionsTracker {
    override fun track(action: MobileInteractionsTracker.Action, page: String, data: Map<out String?, String?>?) {
        Log.i(TAG, "$action $page $data")
    }
}

class AppOpenAppTracker : OpenAppTracker {
    override fun trackOpenApp(source: String?, referrer: String?, isColdStart: Boolean, activity: Activity) {
        Log.i(TAG, "open app source=$source referrer=$referrer coldStart=$isColdStart from ${activity.localClassName}")
    }
}

class AppMobileGeoTracker : MobileGeoTracker {
    override fun trackMobileGeo(countryCode: String, latitude: Double?, longitude: Double?) {
        Log.i(TAG, "mobile geo $countryCode $latitude,$longitude")
    }
}

class AppPerformanceTracker : PerformanceTracker {
    override var enabled = true

    override fun startTrace(name: String): PerformanceTracker.BasicTrace {
        val start = SystemClock.elapsedRealtime()
        return object : PerformanceTracker.BasicTrace {
            override fun stop() {
                Log.i(TAG, "trace $name ${SystemClock.elapsedRealtime() - start} ms")
            }
        }
    }
}

/**
 * A feature's branch is published in remote configuration under AND_AB_<feature>.
 */
class RemoteConfigABTestingManager : ABTestingManager {
    override fun getTestBranch(upaId: String?, featureName: String): ABTestBranch =
        ABTestBranch.entries.firstOrNull { it.branch == RemoteConfig.getString("AND_AB_$featureName") } ?: ABTestBranch.ControlBranch
}

private const val TAG = "Tracking"
