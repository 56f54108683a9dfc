package com.ixnerex.whitelabel.tripmode.domain

interface TripModeLinkGenerator {
    /** The URL of the trip-mode screen. */
    fun getLinkTripMode(): String
}
