/*
 * Builds the user agent text from the application's brand name, a fixed version number, and the
 * device's Android release and model.
 */
package com.ixnerex.whitelabel.commons.utils

import android.os.Build
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

object UserAgent {

    /** "<brand>/<app version> (Android <release>; <model>)". */
    fun buildUserAgent(): String {
        val brand = AbstractApplication.instance.applicationServices.brandName
        return "$brand/2.25.0 (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
    }
}
