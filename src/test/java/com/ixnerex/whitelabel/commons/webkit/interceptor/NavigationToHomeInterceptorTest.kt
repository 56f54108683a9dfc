/*
 * Checks that the web view client of the home screen's web view fragment hands a main-frame
 * navigation to a path matching the configured home regex over to the home tab, but not while the
 * page is still inside home. The test publishes one home regex, calls shouldOverrideUrlLoading
 * with hand-built requests and watches which activity the home screen starts.
 */
package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixnerex.whitelabel.AppStart
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.commons.webkit.WebViewSettingsLoader
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationToHomeInterceptorTest {

    private fun publish(json: String) = FirebaseRemoteConfig.getInstance().setRemoteValue(WebViewSettingsLoader.REMOTE_CONFIG_KEY, json)

    @After
    fun reset() = publish("")

    @Test
    fun opensHomeTabForHomePathButNotInsideHome() {
        publish("""{"homeInterceptorConfig":{"homeRegexs":["^/home"]}}""")
        val home = AppStart.toHome("AR")
        val webView = home.supportFragmentManager.fragments.first { it is WebViewFragment }.requireView() as WebView
        val client = shadowOf(webView).webViewClient
        // Drops any activity the start itself launched, so the checks below see only ones the
        // interceptor starts.
        shadowOf(home).clearNextStartedActivities()
        // Builds a GET main-frame request with a gesture for the given path on a fixed host; the
        // view defaults to the fragment's web view.
        fun go(path: String, view: WebView = webView) = client.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://www.example.com$path")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

        // Both stay in the web view: the fragment's view has not been moved off its starting page,
        // and a fresh view has no page to leave.
        assertFalse(go("/home/offers"))
        assertFalse(go("/home", WebView(home)))
        assertNull(shadowOf(home).nextStartedActivity)

        // Once the view shows a non-home page, a non-home path still passes through. A home path
        // is overridden and opens HomeActivity on the tab with id "HomeTab".
        webView.loadUrl("https://www.example.com/hotels")
        assertFalse(go("/hotels/1"))
        assertTrue(go("/home"))
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        assertEquals("HomeTab", intent.getStringExtra(HomeActivity.EXTRA_HOME_TAB_ID))
    }
}
