package com.ixnerex.whitelabel.tripmode.domain

import com.ixnerex.whitelabel.commons.utils.RemoteConfig

/**
 * Reads the URL from remote configuration; an unset or blank value gives DEFAULT_TRIP_MODE_URL.
 */
class TripModeLinkGeneratorImpl : TripModeLinkGenerator {

    override fun getLinkTripMode(): String =
        RemoteConfig.getString(KEY_TRIP_MODE_URL)?.takeIf { it.isNotBlank() } ?: DEFAULT_TRIP_MODE_URL

    companion object {
        const val KEY_TRIP_MODE_URL = "AND_TRIP_MODE_URL"
        const val DEFAULT_TRIP_MODE_URL = "https://www.example.com/trip-mode"
    }
}
