/*
 * Exercises web view settings read from remote config. A published JSON document is parsed on app
 * start into per-id custom settings plus defaults, and later invalid documents must leave the
 * stored settings untouched. Each test publishes JSON under the loader's key, then triggers a
 * load. The @After hook publishes an empty string so later tests do not inherit the document.
 */
package com.ixnerex.whitelabel.commons.webkit

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixnerex.whitelabel.AppStart
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.webview.ToolBarVisibility
import com.ixnerex.whitelabel.commons.domain.webview.WebViewInterceptor
import com.ixnerex.whitelabel.home.ui.splash.SplashViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebViewSettingsTest {

    /**
     * Only stages the value; the settings change once a start or an explicit load reads it.
     */
    private fun publish(json: String) = FirebaseRemoteConfig.getInstance().setRemoteValue(WebViewSettingsLoader.REMOTE_CONFIG_KEY, json)

    @After
    fun reset() = publish("")

    @Test
    fun loadsCustomSettingsByIdElseDefaults() {
        publish("""{"resetBackListModel":[{"regexs":["/a"]}],"custom":[{"customId":"Checkout","behaviours":["FULL_SCREEN"],"interceptors":["LOGIN"],"resetBackListModel":[{"regexs":["/b"]}]}]}""")
        AppStart.toHome("AR")

        // Lookup ignores case: "CHECKOUT" finds the entry published as "Checkout". Its FULL_SCREEN
        // behaviour hides both the toolbar and the bottom bar, and its own reset regex replaces
        // the top-level one.
        val custom = WebViewSettings.getWebViewSettings("CHECKOUT")
        assertEquals("Checkout", custom.customId)
        assertEquals(ToolBarVisibility.GONE, custom.toolBarVisibility)
        assertFalse(custom.isBottomBarEnabled)
        assertEquals(listOf(WebViewInterceptor.LOGIN), custom.interceptors)
        assertEquals("/b", custom.resetBackConfigs!!.single().regex!!.pattern)

        // An unknown id and a null id both yield the same defaults object, built from the
        // top-level keys alone.
        val defaults = WebViewSettings.getWebViewSettings("other")
        assertSame(WebViewSettings.getWebViewSettings(null), defaults)
        assertNull(defaults.customId)
        assertEquals(ToolBarVisibility.GONE_ONLY_IN_ROOT, defaults.toolBarVisibility)
        assertTrue(defaults.isBottomBarEnabled)
        assertEquals(WebViewSettings.DEFAULT_INTERCEPTORS, defaults.interceptors)
        assertEquals("/a", defaults.resetBackConfigs!!.single().regex!!.pattern)
    }

    @Test
    fun rejectsInvalidConfigurationAndKeepsTheStoredOne() {
        publish("""{"custom":[{"customId":"Checkout"}]}""")
        AppStart.toHome("AR")
        // Each document is invalid in a different way: a blank id, a reset entry without regexs,
        // empty regex lists, and unterminated JSON. After each one is loaded, the earlier
        // "Checkout" entry must still be found.
        listOf(
            """{"custom":[{"customId":" "}]}""",
            """{"custom":[{"customId":"New","resetBackListModel":[{}]}]}""",
            """{"navigationInterceptors":[{"regexs":[]}]}""",
            """{"resetPrompt":{"regexs":[],"text":"t","buttonOk":"o","buttonCancel":"c"}}""",
            "{"
        ).forEach {
            publish(it)
            // Fetches the newly published value through the splash's config load, then reloads the
            // settings from it.
            SplashViewModel(AbstractApplication.getInstance()).loadConfig()
            runBlocking { WebViewSettings.load() }
            // The document itself is the assertion message, so a failure names the input that was
            // accepted.
            assertEquals(it, "Checkout", WebViewSettings.getWebViewSettings("checkout").customId)
        }
    }
}
