/*
 * Checks where the splash screen sends the user. A set country goes home, an unset one goes
 * through the country selector and onboarding, and a single available country goes straight to
 * onboarding. A failed country list shows an error dialog, and next intents aimed outside the app
 * or placed directly in the extra are refused. Activities run through Robolectric controllers, and
 * tracked events are looked up under the "Tracking" log tag.
 */
package com.ixnerex.whitelabel.home.ui.splash

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixnerex.inappmessages.commons.ui.onboarding.OnBoardingActivity
import com.ixnerex.whitelabel.AppStart
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Resource
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.services.AppEnvironment
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val services get() = AbstractApplication.getInstance().applicationServices
    private val home = HomeActivity::class.java.name
    private val onBoarding = OnBoardingActivity::class.java.name

    private fun start(intent: Intent? = null): Activity =
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get().also { AppStart.idle() }

    /**
     * Peeks, so the started intent is not consumed; null when the splash started nothing.
     */
    private fun next(a: Activity) = shadowOf(a).peekNextStartedActivityForResult()?.intent?.component?.className

    private fun tracked(text: String) = ShadowLog.getLogsForTag("Tracking").any { it.msg.startsWith(text) }

    /** The splash as its observer sees [countries] instead of the shipped list. */
    private fun startWith(countries: Resource<MutableList<Country>>): Activity {
        // Creates the activity only, so the value can be replaced before start. The cast needs the
        // exposed LiveData to be mutable.
        val c = Robolectric.buildActivity(SplashActivity::class.java).create().also { AppStart.idle() }
        (ViewModelProvider(c.get())[SplashViewModel::class.java].loadedRemoteConfig as MutableLiveData).value = countries
        return c.start().postCreate(null).resume().visible().get().also { AppStart.idle() }
    }

    private fun answerSelector(splash: Activity, answer: (AppCompatActivity) -> Unit) {
        // Takes the splash's selector request and runs the selector with that intent. After the
        // answer acts on it, the selector's result code goes back to the splash as the activity
        // result.
        val started = shadowOf(splash).nextStartedActivityForResult
        assertEquals(CountrySelectorOnBoardingActivity::class.java.name, started.intent.component?.className)
        val selector = Robolectric.buildActivity(CountrySelectorOnBoardingActivity::class.java, started.intent).setup().get()
        answer(selector)
        shadowOf(splash).receiveResult(started.intent, shadowOf(selector).resultCode, null)
        AppStart.idle()
    }

    @Test
    fun countrySetGoesHome() {
        services.updateCountry("CL", false)
        val splash = start()
        assertEquals(home, next(splash))
        assertTrue(splash.isFinishing)
        assertTrue(tracked("open app"))
        assertTrue(tracked("trace Splash"))
        assertNotNull(splash.findViewById<ImageView>(R.id.image_view)?.drawable)
    }

    @Test
    fun severalCountriesGoThroughSelectorAndOnboardingToHome() {
        val cancelled = start()
        // Backing out of the selector finishes the splash with nothing started and no country
        // stored.
        answerSelector(cancelled) { it.onBackPressedDispatcher.onBackPressed() }
        assertTrue(cancelled.isFinishing)
        assertNull(next(cancelled))
        assertEquals("", services.environment.countryCode)

        val splash = start()
        // Clicking the view tagged "PE" stores that country. A fresh AppEnvironment confirms it
        // was persisted, and a later start goes home.
        answerSelector(splash) { it.window.decorView.findViewWithTag<View>("PE").performClick() }
        assertEquals(onBoarding, next(splash))
        AppStart.follow(splash)
        assertEquals("PE", AppEnvironment().countryCode)
        assertEquals(home, next(start()))
    }

    @Test
    fun oneCountryIsStoredThenOnboardingAndHome() {
        // With a single country the selector is skipped: the country is stored and tracked, and
        // onboarding comes next.
        val splash = startWith(Resource.success(mutableListOf(Country("UY", "Uruguay"))))
        assertEquals(onBoarding, next(splash))
        assertTrue(tracked("AB onboarding {selectedCountry=UY"))
        AppStart.follow(splash)
        assertEquals("UY", services.environment.countryCode)
    }

    @Test
    fun errorShowsTheDefaultErrorDialog() {
        // A failed country load shows a dialog and starts nothing.
        val splash = startWith(Resource.error("down"))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(next(splash))
    }

    @Test
    fun foreignNextIntentIsRefused() {
        services.updateCountry("AR", false)
        val app = AbstractApplication.getInstance()
        // Wraps the given intent as the splash's next intent through its own factory method.
        fun nextOf(i: Intent) = next(start(SplashActivity.getIntent(app, i)))
        // An intent for another app's component is replaced by home, while the app's own
        // onboarding intent is followed.
        assertEquals(home, nextOf(Intent().setClassName("com.other.app", "com.other.app.Main")))
        assertEquals(onBoarding, nextOf(OnBoardingActivity.getIntent(app)))
        // Another app's launch aimed at an internal activity
        val forged = Intent(app, SplashActivity::class.java).putExtra("nextIntentExtra", OnBoardingActivity.getIntent(app))
        // Set directly on a plain launch intent instead of through getIntent, the extra is not
        // followed, even though it targets onboarding.
        assertEquals(home, next(start(forged)))
    }

    @Test
    @Config(qualifiers = "es-rCL")
    fun liftOnboardingTestBranchPicksTheDeviceCountry() {
        val key = "AND_AB_LIFT_ONBOARDING"
        FirebaseRemoteConfig.getInstance().setRemoteValue(key, "test")
        try {
            val splash = start()
            assertEquals(onBoarding, next(splash))
            AppStart.follow(splash)
            assertEquals("CL", services.environment.countryCode)
        } finally {
            FirebaseRemoteConfig.getInstance().setRemoteValue(key, "control")
            RemoteConfig.fetch {}
        }
    }
}
