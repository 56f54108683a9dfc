/*
 * Logs the user out through AuthApi as a non-user action and marks success in the default shared
 * preferences, so later calls skip the logout. The marker is the key stored with its own name as
 * the value.
 */
package com.ixnerex.whitelabel.services

import android.content.Context
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager

/**
 * Logs the user out once and remembers in the preferences that the session was removed.
 */
object WorkaroundFallabellaSessionCleaner {

  private const val wasAffected = true

  private const val isFallabella = true

  private const val FALLABELLA_COMPANY_ID = "2825"

  private const val referer = "fallabella-workaround"

  private const val isUserAction = false

  private const val SESSION_REMOVED_KEY = "session_removed"

  private const val LAST_VERSION_AFFECTED = 240020600

  private fun wasRemoved(): Boolean {
    // Only that exact stored value counts as removed. A missing or different value lets the logout
    // run again.
    return preferenceManager.getProperty(SESSION_REMOVED_KEY) == SESSION_REMOVED_KEY
  }

  private fun markAsRemoved() {
    preferenceManager.saveProperty(SESSION_REMOVED_KEY, SESSION_REMOVED_KEY)
  }

  private val preferenceManager: PreferenceManager
    get() = AppDefaultSharedPreferences

  fun removeSession(context: Context) {
    if (!wasRemoved()) {
      // isUserAction is false and the referer is fixed, which identifies this logout as an
      // automatic one.
      val loggedOut = AuthApi.get().logout(context, isUserAction, referer)
      // The marker is written only when logout returns true, so a failed attempt is retried on the
      // next call.
      if (loggedOut) {
        markAsRemoved()
      }
    }
  }
}
