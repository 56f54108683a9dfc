/*
 * Tracks an app open with its source, referrer and cold-start flag.
 */
package com.ixnerex.whitelabel.commons.services

import android.app.Activity

interface OpenAppTracker {
    fun trackOpenApp(source: String?, referrer: String?, isColdStart: Boolean, activity: Activity)
}
