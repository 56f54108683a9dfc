package com.ixnerex.whitelabel.tripmode.services.config

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

/**
 * The feature is off and no extra days are given unless remote configuration sets them.
 */
class TripModeConfigImpl : TripModeConfig {

    override fun isUserLoggedIn(): Boolean = AuthApi.isInitialized() && AuthApi.get().isUserLoggedIn

    override fun isEnabledTripModeFeature(): Boolean = RemoteConfig.getBoolean(KEY_ENABLED, false)

    override fun getEndDatePlusDays(): Int = RemoteConfig.getLong(KEY_END_DATE_PLUS_DAYS, 0).toInt()

    companion object {
        const val KEY_ENABLED = "AND_TRIP_MODE_ENABLED"
        const val KEY_END_DATE_PLUS_DAYS = "AND_TRIP_MODE_END_DATE_PLUS_DAYS"
    }
}
