/*
 * Checks that the session cleaner logs out a signed-in user on its first run and records this in
 * the "session_removed" preference. A call with nobody signed in neither logs out nor records
 * anything.
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkaroundFallabellaSessionCleanerTest {

    @Test
    fun logsOutOnceOnly() {
        val app = AbstractApplication.getInstance()
        val auth = AuthApi.get()
        // Nobody signed in: nothing is logged out, so nothing is remembered yet.
        WorkaroundFallabellaSessionCleaner.removeSession(app)
        assertNull(AppDefaultSharedPreferences.getProperty("session_removed"))

        auth.signIn(User("issue8-user", "Ana"))
        WorkaroundFallabellaSessionCleaner.removeSession(app)
        assertFalse(auth.isUserLoggedIn)

        auth.signIn(User("issue8-user", "Ana"))
        // This sign-in survives because the logout is already recorded.
        WorkaroundFallabellaSessionCleaner.removeSession(app)
        assertTrue(auth.isUserLoggedIn)
    }
}
