/*
 * Starts background work when the app opens, as two separate WorkManager chains plus a widget
 * update. The login chain runs only when AuthApi is initialized and a user is logged in: silent
 * login, then the Derbia request, then the trip-mode request, each starting only after the one
 * before it succeeds. The second chain runs the mobile-geo request whether or not anyone is logged
 * in. Because each chain has a unique name and uses KEEP, calling initWorkers again while a chain
 * is still pending or running adds nothing.
 */
package com.ixnerex.whitelabel.asyncOpenProcess

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.work.SilentLoginWorker
import com.ixnerex.whitelabel.services.derbia.worker.DerbiaRequestWorker
import com.ixnerex.whitelabel.services.location.worker.MobileGeoWorker
import com.ixnerex.whitelabel.tripmode.services.worker.TripModeRequestWorker
import com.ixnerex.whitelabel.widget.scheduler.WidgetUpdateScheduledWorker

object AsyncOpenProcessManager {

    /**
     * The requests are read from the workers once, when this object is first accessed, and the
     * same instances are reused on every later call.
     */
    private var silentLoginWorkRequest: OneTimeWorkRequest = SilentLoginWorker.workRequest
    private var derbiaWorkRequest: OneTimeWorkRequest = DerbiaRequestWorker.requestWorker
    private var mobileGeoWorkRequest: OneTimeWorkRequest = MobileGeoWorker.requestWorker
    private var tripModeWorkRequest: OneTimeWorkRequest = TripModeRequestWorker.requestWorker

    fun initWorkers(context: Context) {
        initWorksWithSilentLoginRequest(context)
        initWorkWithOutLoginRequest(context)
        // The widget update is triggered on every call, regardless of login state.
        WidgetUpdateScheduledWorker.doWork(context)
    }

    private fun initWorksWithSilentLoginRequest(context: Context) {
        // Checking isInitialized first ensures AuthApi.get() is only called once AuthApi has been
        // set up.
        val isInitialized = AuthApi.isInitialized()
        if (isInitialized) {
            val isUserLoggedIn = AuthApi.get().isUserLoggedIn
            if (isUserLoggedIn) {
                // The silent login is placed first so the Derbia and trip-mode work that follows
                // runs only after it has succeeded.
                WorkManager.getInstance(context).beginUniqueWork("AsyncWorks", ExistingWorkPolicy.KEEP, silentLoginWorkRequest)
                        .then(derbiaWorkRequest)
                        .then(tripModeWorkRequest)
                        .enqueue()
            }
        }
    }

    private fun initWorkWithOutLoginRequest(context: Context) {
        WorkManager.getInstance(context).beginUniqueWork("AsyncWithOutLoginWorks", ExistingWorkPolicy.KEEP, mobileGeoWorkRequest)
                .enqueue()
    }
}
