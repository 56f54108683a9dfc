/*
 * Reports whether the app's notifications are enabled, through NotificationManagerCompat rather
 * than a runtime permission check.
 */
package com.ixnerex.whitelabel.commons.permissions.checker

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object NotificationPermissionChecker {
    fun isPermissionGranted(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
