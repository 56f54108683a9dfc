package com.ixnerex.whitelabel.commons.domain

import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager

/**
 * The user's country and language, and where the app keeps its settings.
 */
abstract class AbstractAppEnvironment {
    /** Empty until a country is chosen. */
    abstract val countryCode: String
    abstract val language: String
    abstract val sharedPreferences: PreferenceManager

    /**
     * False only for an empty code; a blank code still counts as a country.
     */
    val hasCountry: Boolean
        get() = countryCode.isNotEmpty()
}
