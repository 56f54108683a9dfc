/*
 * Robolectric tests of the trip-mode entry on the home screen and of the stored trip state.
 * fetchTrip publishes the feature flag and the end-date grace days, fetches them, puts one trip
 * JSON for user u1 on TripsServer and runs TripModeRequestWorker once. The tests then read the
 * entry view, the stored model and the flight notifications. Trips are built from day offsets
 * against today, so a trip is started, future or ended on whatever day the test runs.
 * FirebaseRemoteConfig, TripsServer and the signed-in session are process-wide, so reset() after
 * each test blanks the flag and removes u1's trip.
 */
package com.ixnerex.whitelabel.tripmode.services.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixnerex.whitelabel.AppStart
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepositoryImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule.FlightScheduleRepositoryImpl
import com.ixnerex.whitelabel.tripmode.server.TripsServer
import com.ixnerex.whitelabel.tripmode.services.worker.TripModeRequestWorker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TripModeEntryManagerTest {

    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val flights = FlightScheduleRepositoryImpl(ctx)
    /**
     * This is a getter, not a value. Each read builds a new repository and reads what is stored
     * now, so it sees a wipe made during the test; null means nothing is stored.
     */
    private val stored get() = runBlocking { TripModeRepositoryImpl(ctx).getTripModeModel() }

    /**
     * Gives today's date moved by offset days, as yyyy-MM-dd in a US locale. Calendar rolls over
     * month and year ends, so day(-1) on the first of a month gives the last day of the month
     * before.
     */
    private fun day(offset: Int) = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }.time)

    /**
     * Builds trip t1 running from day(start) to day(end); for example, trip(-1, 1) began yesterday
     * and ends tomorrow. The tests expect the {tripId} in the entry text to be shown filled in, as
     * "Trip t1".
     */
    private fun trip(start: Int, end: Int) =
        """{"tripId":"t1","timeline":{"startDate":"${day(start)}","endDate":"${day(end)}"},"entry":{"text":"Trip {tripId}"}}"""

    /** Publishes the trips configuration as the console would, then runs the worker for [json]. */
    private fun fetchTrip(json: String, plusDays: String = "0", enabled: String = "true") {
        // setRemoteValue only fills the published values, and getValue reads the active ones,
        // which fetchAndActivate copies from them. That is why both keys are set before the fetch
        // below.
        FirebaseRemoteConfig.getInstance().setRemoteValue("AND_TRIP_MODE_ENABLED", enabled)
        FirebaseRemoteConfig.getInstance().setRemoteValue("AND_TRIP_MODE_END_DATE_PLUS_DAYS", plusDays)
        RemoteConfig.fetch {}
        TripsServer.putTrip("u1", json)
        // doWork is called directly, so the worker runs once, here, with no WorkManager
        // scheduling. idle() then lets the app finish what that run posted.
        runBlocking { TestListenableWorkerBuilder<TripModeRequestWorker>(ctx).build().doWork() }
        AppStart.idle()
    }

    private fun homeWithStartedTrip(): HomeActivity {
        AuthApi.get().signIn(User("u1", "Ana"))
        fetchTrip(trip(-1, 1))
        return AppStart.toHome()
    }

    /** The entry's text when it is shown, else null. */
    private fun entry(home: HomeActivity) = home.findViewById<View>(R.id.trip_mode_entry)
        .takeIf { it.visibility == View.VISIBLE }?.let { home.findViewById<TextView>(R.id.trip_mode_entry_text).text.toString() }

    /**
     * Blanking the flag only publishes it, so it takes effect at the next fetch. The grace-days
     * key needs no reset because every fetchTrip sets it.
     */
    @After
    fun reset() {
        FirebaseRemoteConfig.getInstance().setRemoteValue("AND_TRIP_MODE_ENABLED", "")
        TripsServer.removeTrip("u1")
    }

    private fun selectTab(home: HomeActivity, index: Int) {
        home.findViewById<ViewGroup>(R.id.navigation_view).getChildAt(index).performClick()
        AppStart.idle()
    }

    @Test
    fun startedTripShowsTheEntryWithItsText() {
        assertEquals("Trip t1", entry(homeWithStartedTrip()))
    }

    @Test
    fun endedTripIsWipedAndHidden() {
        val home = homeWithStartedTrip()
        flights.saveFlightNotification("t1", "n1")
        flights.saveFlightNotification("t2", "n2")
        fetchTrip(trip(-3, -1))
        assertNull(entry(home))
        assertNull(stored)
        // Only t1's notifications go and t2's are kept, so the wipe is per trip id.
        assertEquals(emptySet<String>(), flights.getFlightNotifications("t1"))
        assertEquals(setOf("n2"), flights.getFlightNotifications("t2"))
    }

    @Test
    fun signedOutUsersDataIsWiped() {
        val home = homeWithStartedTrip()
        flights.saveFlightNotification("t2", "n2")
        // After logout, the tab switch makes home refresh; this time t2's notifications go too,
        // unlike when a trip ends.
        AuthApi.get().logout(ctx, true, null)
        selectTab(home, 1)
        assertNull(entry(home))
        assertNull(stored)
        assertEquals(emptySet<String>(), flights.getFlightNotifications("t2"))
    }

    @Test
    fun entryIsHiddenOnAccountTabAndOverWebHistoryAndTapOpensTripMode() {
        val home = homeWithStartedTrip()
        selectTab(home, 2)
        assertNull(entry(home))
        selectTab(home, 1)
        assertEquals("Trip t1", entry(home))
        // Marks the visible tab's web view as having history; the entry is expected to stay hidden
        // when that tab is shown again.
        shadowOf(home.supportFragmentManager.fragments.last { it.isVisible }.view as WebView).setCanGoBack(true)
        selectTab(home, 0)
        selectTab(home, 1)
        assertNull(entry(home))
        selectTab(home, 0)
        shadowOf(home).clearNextStartedActivities()
        home.findViewById<View>(R.id.trip_mode_entry).performClick()
        val opened = FragmentInfo.fromIntent(shadowOf(home).nextStartedActivity)
        assertEquals("https://www.example.com/trip-mode", opened?.arguments?.getString("uri"))
    }

    @Test
    fun tripDatesAndFeatureFlagDecideAvailability() {
        AuthApi.get().signIn(User("u1", "Ana"))
        val services = AbstractApplication.getInstance().applicationServices
        val published = mutableListOf<Any?>()
        // Records the isAvailable attribute of each TRIP_MODE event. published.last() throws on an
        // empty list, so every fetch here has to publish one.
        services.eventBus.subscribe { if (it.dbEvent == "TRIP_MODE") published += it.attributes?.get("isAvailable") }
        fun available(json: String, plusDays: String = "0", enabled: String = "true") =
            fetchTrip(json, plusDays, enabled).let { services.tripModeManager.tripModeIsAvailable() }
                .also { assertEquals(it, published.last()) }
        assertTrue(available(trip(0, 0)))
        assertFalse(available(trip(1, 2)))
        assertNotNull(stored)
        // This trip ended yesterday; with one grace day its end moves to today, so it is still
        // available. With "0" on the next line it is not, and the stored trip is wiped.
        assertTrue(available(trip(-2, -1), plusDays = "1"))
        assertFalse(available(trip(-2, -1)))
        assertNull(stored)
        assertFalse(available(trip(0, 0), enabled = "false"))
        assertNull(stored)
    }
}
