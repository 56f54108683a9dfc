package com.ixnerex.whitelabel.tripmode.services.config

interface TripModeConfig {
    fun isUserLoggedIn(): Boolean
    fun isEnabledTripModeFeature(): Boolean
    /** Days after the trip's end date during which the trip still counts as not ended. */
    fun getEndDatePlusDays(): Int
}
