/*
 * Builds the keys for the home config JSON: one for the current country and a fixed fallback key.
 */
package com.ixnerex.whitelabel.home.newHome.flow.services

import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl

object HomeConfigKeyConstant {
    private const val HOME_JSON_FILE_NAME = "HOME_CONFIG"
    private const val DEFAULT_SUFFIX = "_LATAM"

    /**
     * A country code of "ar" gives "HOME_CONFIG_AR". With no country code set, the result is null.
     */
    fun homeResourceKey() = HomeConfigImpl.countryCode?.let { "${HOME_JSON_FILE_NAME}_${it.uppercase()}" }

    const val homeResourceDefaultKey = "${HOME_JSON_FILE_NAME}${DEFAULT_SUFFIX}"
}
