/*
 * Checks the native home screen, which appears when the AND_AB_SHIFU_NATIVE branch is "test". It
 * covers the texts in its Compose tree, the status bar colour, the greeting after sign-in and
 * which home configuration wins. Remote values are set directly, and the @After hook restores the
 * control branch and clears both home configuration keys.
 */
package com.ixnerex.whitelabel.home.newHome.view

import android.graphics.Color
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixnerex.whitelabel.AppStart
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepositoryImpl
import com.ixnerex.whitelabel.home.newHome.flow.services.HomeLocalConfigServices
import com.ixnerex.whitelabel.home.newHome.flow.services.HomeRemoteConfigServices
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private val latam = "¿A dónde quieres viajar?"

    private fun remote(vararg values: Pair<String, String>) {
        values.forEach { FirebaseRemoteConfig.getInstance().setRemoteValue(it.first, it.second) }
    }

    private fun nativeHome(): HomeActivity {
        remote("AND_AB_SHIFU_NATIVE" to "test")
        return AppStart.toHome("AR")
    }

    /** The texts the home screen draws, once [expected] is among them (or after a while). */
    private fun texts(home: HomeActivity, expected: String): List<String> {
        val view = (home as FragmentActivity).supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
        // Reads the Compose semantics tree through the fragment's first child, which must be the
        // Compose host view.
        val owner = ((view as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner
        var texts = listOf<String>()
        // Polls up to 250 times about 20 ms apart, roughly five seconds plus idling. It returns
        // the last snapshot even if expected never appears, so the assertion shows what was drawn.
        for (i in 1..250) {
            AppStart.idle()
            // Passing false reads the unmerged tree, so each text node is listed on its own.
            texts = owner.getAllSemanticsNodes(false).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
            if (expected in texts) break
            Thread.sleep(20)
        }
        return texts
    }

    @After
    fun reset() = remote("AND_AB_SHIFU_NATIVE" to "control", "HOME_CONFIG_AR" to "", "HOME_CONFIG_LATAM" to "")

    @Test
    fun showsLatamTitleAndGreetingOfSignedInUser() {
        val home = nativeHome()
        assertEquals(listOf(latam), texts(home, latam))
        assertEquals(Color.parseColor("#0A1F5C"), home.window.statusBarColor)

        // Signing in puts a greeting built from the first word of the user's name ahead of the
        // title.
        AuthApi.get().signIn(User("u1", "Ana Maria"))
        assertEquals(listOf("¡Hola, Ana!", latam), texts(home, "¡Hola, Ana!"))
    }

    @Test
    fun remoteConfigurationWinsOverLocal() {
        // Published before the start, the LATAM config supplies the title from its "priority"
        // field rather than "default".
        remote("HOME_CONFIG_LATAM" to """{"header":{"title":{"default":"D","priority":"Remoto"}}}""")
        val home = nativeHome()
        assertEquals(listOf("Remoto"), texts(home, "Remoto"))

        // Reads titles straight from a repository over the same remote and local sources, without
        // the screen.
        val repository = HomeRepositoryImpl(HomeRemoteConfigServices, HomeLocalConfigServices)
        // Each call publishes the values, fetches and activates them, then reads the title the
        // repository resolves.
        fun title(vararg values: Pair<String, String>) = runBlocking { remote(*values); FirebaseRemoteConfig.getInstance().fetchAndActivate {}; repository.getHomeDto()?.title }
        // A valid country config wins over LATAM. Unparseable country JSON with an empty LATAM
        // config falls back to the title the screen shows with no remote config.
        assertEquals("AR", title("HOME_CONFIG_AR" to """{"header":{"title":{"default":"AR"}}}"""))
        assertEquals(latam, title("HOME_CONFIG_AR" to "not json", "HOME_CONFIG_LATAM" to ""))
    }
}
