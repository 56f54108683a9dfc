package com.ixnerex.whitelabel

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsFromSplashIntoHome() {
        val home = AppStart.toHome(System.getProperty("country") ?: "AR")
        val screen = AppStart.describe(home)
        println(screen)
        assertTrue(screen, screen.contains("top fragment: WebViewFragment https://www.example.com/home"))
        assertEquals(System.getProperty("country") ?: "AR", AbstractApplication.getInstance().applicationServices.environment.countryCode)
    }
}
