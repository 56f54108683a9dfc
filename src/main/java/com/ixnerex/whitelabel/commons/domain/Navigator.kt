/*
 * Navigation contract: starting activities; building home, deep-link and country-selection
 * intents; and telling internal intents and the deep-link dispatcher apart. getIntent and
 * getStartWithDeepLinkIntent may return null, and getHomeIntent's tabId defaults to null.
 */
package com.ixnerex.whitelabel.commons.domain

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

interface Navigator {
    fun startActivity(view: View, intent: Intent)
    fun getHomeIntent(context: Context, tabId: String? = null): Intent
    fun getIntent(context: Context, uri: Uri): Intent?
    fun isInternalIntent(context: Context, intent: Intent): Boolean
    fun safeStartActivity(context: Context, intent: Intent)
    fun getStartWithDeepLinkIntent(context: Context, uri: Uri): Intent?
    fun getCountrySelectionOnBoardingIntent(context: Context): Intent
    fun isDeepLinkDispatcherActivity(component: ComponentName?): Boolean
}
