/*
 * Checks that the AND_AB_SHIFU_NATIVE branch decides the home page's fragment. On "test" the home
 * screen shows HomeFragment with a marked uri and a fixed web view id, and the result is tracked.
 * On "control" the factory builds a plain WebViewFragment intent with the given uri and web view
 * id. Each branch change is fetched so that it applies at once, and @After returns to control.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixnerex.whitelabel.AppStart
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.home.newHome.view.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HomeIntentFactoryTest {

    private fun branch(value: String) {
        FirebaseRemoteConfig.getInstance().setRemoteValue("AND_AB_SHIFU_NATIVE", value)
        RemoteConfig.fetch {}
    }

    @After
    fun control() = branch("control")

    @Test
    fun branchDecidesFragmentAndUri() {
        branch("test")
        val home = AppStart.toHome("AR")
        // The last visible fragment is the one on top.
        val top = (home as FragmentActivity).supportFragmentManager.fragments.last { it.isVisible }
        assertTrue(top is HomeFragment)
        assertEquals("https://www.example.com/home?test=newNav", top.requireArguments().getString("uri"))
        assertEquals("homeWebviewNativeShifu", top.requireArguments().getString("webViewId"))
        assertTrue(ShadowLog.getLogsForTag("Tracking").any { it.msg.contains("result=test") })

        branch("control")
        val uri = Uri.parse("https://www.example.com/home")
        // Reads the fragment class and arguments back out of the intent the factory creates; the
        // non-null assertion fails if the intent carries none.
        val info = FragmentInfo.fromIntent(HomeIntentFactory(home).createIntent(uri, NavigationType.PUSH, "HOME", null, "wv"))!!
        assertEquals(WebViewFragment::class.java, info.fragmentClass)
        assertEquals(uri.toString(), info.arguments.getString("uri"))
        assertEquals("wv", info.arguments.getString("webViewId"))
    }
}
