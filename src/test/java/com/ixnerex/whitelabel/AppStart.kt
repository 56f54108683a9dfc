package com.ixnerex.whitelabel

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.ixnerex.inappmessages.commons.ui.onboarding.OnBoardingActivity
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity
import com.ixnerex.whitelabel.home.widget.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as Android would: launches SplashActivity and follows each activity it starts,
 * picking [countryCode] in the country selector and continuing the onboarding, until HomeActivity.
 */
object AppStart {

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun toHome(countryCode: String = "AR"): HomeActivity = follow(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), countryCode)

    @Suppress("UNCHECKED_CAST")
    fun follow(start: Activity, countryCode: String = "AR"): HomeActivity {
        var current = start
        while (true) {
            idle()
            val started = shadowOf(current).nextStartedActivityForResult ?: error("${current.localClassName} started no activity")
            val type = Class.forName(started.intent.component!!.className) as Class<Activity>
            val next = Robolectric.buildActivity(type, started.intent).setup().get()
            idle()
            when (next) {
                is HomeActivity -> return next
                is CountrySelectorOnBoardingActivity -> next.window.decorView.findViewWithTag<View>(countryCode).performClick()
                is OnBoardingActivity -> ArrayList<View>().also { next.window.decorView.findViewsWithText(it, "Continue", View.FIND_VIEWS_WITH_TEXT) }.first().performClick()
                else -> current = next
            }
            if (next.isFinishing) shadowOf(current).receiveResult(started.intent, shadowOf(next).resultCode, shadowOf(next).resultIntent)
        }
    }

    /** What the home screen holds: tabs, selected tab, top fragment and trip-mode entry. */
    fun describe(home: HomeActivity): String {
        val tabs = home.findViewById<BottomNavigationView>(R.id.navigation_view)
        val titles = tabs.children.map { (it as TextView).text }.toList()
        val top = (home as FragmentActivity).supportFragmentManager.fragments.lastOrNull { it.isVisible }
        val entry = home.findViewById<View>(R.id.trip_mode_entry)
        val entryText = home.findViewById<TextView>(R.id.trip_mode_entry_text).text
        return "tabs: $titles\nselected tab: ${titles.getOrNull(tabs.selectedIndex)}\n" +
            "top fragment: ${top?.javaClass?.simpleName} ${top?.arguments?.getString("uri")}\n" +
            "trip-mode entry: ${if (entry.visibility == View.VISIBLE) "shown \"$entryText\"" else "hidden"}"
    }
}
