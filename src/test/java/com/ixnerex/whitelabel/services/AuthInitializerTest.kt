/*
 * Checks which background work the silent-login step enqueues. A signed-in user gets a chain of
 * silent login, Derbia status and trip mode work plus the geo work. A signed-out user gets the geo
 * work alone, and only when the device is online. WorkManager runs on a synchronous executor set
 * up before each test; afterwards its database is closed and the in-app messages styles key is
 * cleared.
 */
package com.ixnerex.whitelabel.services

import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixnerex.whitelabel.AppStart
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.auth.work.SilentLoginWorker
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.services.derbia.DerbiaServer
import com.ixnerex.whitelabel.services.derbia.worker.DerbiaRequestWorker
import com.ixnerex.whitelabel.services.location.worker.MobileGeoWorker
import com.ixnerex.whitelabel.tripmode.services.worker.TripModeRequestWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class AuthInitializerTest {

    private val app = AbstractApplication.getInstance()
    private val styles = "AND_IN_APP_MESSAGES_STYLES"

    /**
     * Must run before anything enqueues work, so the test WorkManager takes the place of the
     * default one.
     */
    @Before
    fun workManager() = WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())

    @After
    fun cleanUp() {
        FirebaseRemoteConfig.getInstance().setRemoteValue(styles, "")
        WorkManagerTestInitHelper.closeWorkDatabase()
    }

    private fun waitFor(done: () -> Boolean) {
        // Idles and polls every 20 ms until the condition holds or 30 seconds pass. It does not
        // fail on timeout and leaves that to the assertions that follow.
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) { AppStart.idle(); Thread.sleep(20) }
    }

    /** Re-runs the start's silent-login step with the device online; the finished work of each unique name, by worker. */
    private fun startOnline(): Map<String, Map<String, WorkInfo.State>> {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Gives the active network internet capability before the start, since the offline start
        // in the signed-out test enqueues no geo work.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NET_CAPABILITY_INTERNET) })
        AuthInitializer.initializeSilentLogin()
        // A function rather than a value, so both unique names are queried again after waiting.
        val works = { listOf("AsyncWorks", "AsyncWithOutLoginWorks").associateWith { name -> WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get() } }
        waitFor { works().values.flatten().all { it.state.isFinished } }
        // Keys each work by the last segment of its first dotted tag, the worker class name
        // WorkManager adds, e.g. "a.b.MobileGeoWorker" becomes "MobileGeoWorker".
        return works().mapValues { (_, infos) -> infos.associate { it.tags.first { tag -> tag.contains('.') }.substringAfterLast('.') to it.state } }
    }

    private fun reportedGeo() = ShadowLog.getLogsForTag("Tracking").any { it.msg.startsWith("mobile geo") }

    @Test
    fun signedInStartRunsTheChainAndTheGeoWork() {
        // Seeds an IN_TRIP status for this user and a campaign aimed at signed-in users in that
        // status, then fetches so the campaign is active before the start.
        DerbiaServer.putStatus("issue8-user", DerbiaStatus("IN_TRIP"))
        FirebaseRemoteConfig.getInstance().setRemoteValue(styles, """{"campaigns":[{"id":"issue8","title":"Trip on","isLogged":true,"tripStatus":"IN_TRIP"}]}""")
        RemoteConfig.fetch {}
        AuthApi.get().signIn(User("issue8-user", "Ana"))

        val works = startOnline()
        val done = WorkInfo.State.SUCCEEDED
        // All three chain workers succeed under "AsyncWorks" and the geo worker under the other
        // name. The Derbia result is stored in the user environment.
        assertEquals(mapOf(SilentLoginWorker::class.simpleName to done, DerbiaRequestWorker::class.simpleName to done, TripModeRequestWorker::class.simpleName to done), works["AsyncWorks"])
        assertEquals(mapOf(MobileGeoWorker::class.simpleName to done), works["AsyncWithOutLoginWorks"])
        assertTrue(reportedGeo())
        assertEquals("IN_TRIP", app.applicationServices.userEnvironment.readLastUserDerbiaStatus().tripStatus)

        // The in-app messages stand-in reads the signed-in state and the Derbia status through the app's context.
        AppStart.toHome("AR")
        // The campaign's dialog appears, with its title, once the home screen runs with that
        // state.
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Trip on", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun signedOutStartRunsOnlyTheGeoWorkAndOfflineNothing() {
        AuthInitializer.initializeSilentLogin()
        // Before the network is given internet capability, the signed-out start enqueues nothing
        // under this name.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("AsyncWithOutLoginWorks").get().isEmpty())

        val works = startOnline()
        // Online but signed out: the chain name holds no work at all, and the geo worker succeeds.
        assertEquals(mapOf("AsyncWorks" to emptyMap(), "AsyncWithOutLoginWorks" to mapOf(MobileGeoWorker::class.simpleName to WorkInfo.State.SUCCEEDED)), works)
        assertTrue(reportedGeo())
    }
}
