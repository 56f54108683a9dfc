package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager
import java.util.Locale

/**
 * The chosen country is kept in the app's preferences, so it outlives the process.
 */
class AppEnvironment(override val sharedPreferences: PreferenceManager = AppDefaultSharedPreferences) : AbstractAppEnvironment() {

    override var countryCode: String
        get() = sharedPreferences.getProperty(COUNTRY_CODE_KEY).orEmpty()
        set(value) = sharedPreferences.saveProperty(COUNTRY_CODE_KEY, value)

    override val language: String
        get() = Locale.getDefault().language

    companion object {
        private const val COUNTRY_CODE_KEY = "country_code"
    }
}
