/*
 * Checks the cookies set for the home page once the app starts in a country. They include country
 * and language, each extra cookie from the web view settings kept verbatim even with "=" in its
 * value or an empty value, and cookies derived from the app features key. Both remote keys are
 * cleared after the test.
 */
package com.ixnerex.whitelabel.config.webkit

import android.webkit.CookieManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixnerex.webkit.util.WebKitEventNotifier
import com.ixnerex.whitelabel.AppStart
import com.ixnerex.whitelabel.commons.webkit.WebViewSettingsLoader
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebKitCommonCookieProviderTest {

    private val keys = listOf(WebViewSettingsLoader.REMOTE_CONFIG_KEY, "AND_APP_FEATURES")

    @After
    fun reset() = keys.forEach { FirebaseRemoteConfig.getInstance().setRemoteValue(it, "") }

    @Test
    fun homePageGetsCountryLanguageAndExtraCookies() {
        val values = listOf("""{"extraCookies":["promo=a=b","blank="],"shifuPaths":["/hotels"]}""", "maps")
        // Pairs keys with values in order: the settings JSON goes to the settings key and "maps"
        // to the features key.
        keys.zip(values).forEach { FirebaseRemoteConfig.getInstance().setRemoteValue(it.first, it.second) }
        // The webkit stand-in remembers the sites it already gave cookies to across tests.
        WebKitEventNotifier.notifyLoginTokenChanged()
        AppStart.toHome("BR")

        // Cookies come back as one "; "-separated string; the check needs the expected ones
        // present, in any order and alongside any others.
        val cookies = CookieManager.getInstance().getCookie("https://www.example.com/home").split("; ")
        val expected = listOf("country=BR", "lang=en", "promo=a=b", "blank=", "xdesp-AppFeatures=maps", "X-ShowProductsInWebview=true")
        assertTrue(cookies.toString(), cookies.containsAll(expected))
    }
}
