package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model

import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.commons.utils.JsonReader

/**
 * A country the app serves. The served countries ship with the app in assets/countries.json.
 */
data class Country(val code: String, val name: String) {

    companion object {
        private const val COUNTRIES_KEY = "countries"

        fun readServedCountries(): MutableList<Country> {
            val json = JsonReader.getStringResource(COUNTRIES_KEY) ?: error("No $COUNTRIES_KEY.json in the app")
            return GsonParser.getGson().fromJson(json, Array<Country>::class.java).toMutableList()
        }
    }
}
