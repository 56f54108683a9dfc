package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.auth.model.LoginWLModel
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

/**
 * The login configuration from remote config; each value is null when unset or invalid.
 */
object LoginConfigManager {

    fun obtainLoginConfig(): LoginWLModel? = RemoteConfig.getProperty("AND_AUTH_LOGIN_CONFIG", LoginWLModel::class.java)

    fun obtainUsAndAthConfigJson(): String? = RemoteConfig.getString("AND_AUTH_US_AND_ATH_CONFIG")

    fun obtainLoyaltyEnabledCountries(): List<String>? =
        RemoteConfig.getProperty("AND_AUTH_LOYALTY_ENABLED_COUNTRIES", Array<String>::class.java)?.toList()
}
