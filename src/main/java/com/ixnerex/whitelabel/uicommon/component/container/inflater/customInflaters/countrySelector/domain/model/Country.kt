package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model

import android.content.Context
import com.ixnerex.whitelabel.commons.serialization.GsonParser

/**
 * A country the app serves. The served countries ship with the app in assets/countries.json.
 */
data class Country(val code: String, val name: String) {

    companion object {
        const val COUNTRIES_ASSET = "countries.json"

        fun readServedCountries(context: Context): MutableList<Country> =
            context.assets.open(COUNTRIES_ASSET).bufferedReader().use {
                GsonParser.getGson().fromJson(it, Array<Country>::class.java).toMutableList()
            }
    }
}
