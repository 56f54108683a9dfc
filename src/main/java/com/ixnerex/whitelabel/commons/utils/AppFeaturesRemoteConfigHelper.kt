package com.ixnerex.whitelabel.commons.utils

object AppFeaturesRemoteConfigHelper {
    /**
     * A blank value counts as unset and gives null.
     */
    private const val APP_FEATURES_KEY = "AND_APP_FEATURES"

    /**
     * The features the web pages may use in the app; null when remote config sets none.
     */
    fun getAppFeatures(): String? = RemoteConfig.getString(APP_FEATURES_KEY)?.takeIf { it.isNotBlank() }
}
