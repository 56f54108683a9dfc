/*
 * Maps a uri to an Intent, or to null when none applies.
 */
package com.ixnerex.whitelabel.commons.services

import android.content.Context
import android.content.Intent
import android.net.Uri

interface UriHandlerManager {
    fun getIntent(context: Context, uri: Uri): Intent?
}
