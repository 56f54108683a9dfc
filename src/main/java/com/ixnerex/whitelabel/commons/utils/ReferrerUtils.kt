package com.ixnerex.whitelabel.commons.utils

import android.app.Activity

/**
 * The referrer is null when Android reports none for the activity.
 */
object ReferrerUtils {

    /** Who opened the activity (an app package or a web address), or null when unknown. */
    fun getReferrer(activity: Activity): String? = activity.referrer?.toString()
}
