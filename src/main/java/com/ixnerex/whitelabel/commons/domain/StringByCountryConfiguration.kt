package com.ixnerex.whitelabel.commons.domain

/**
 * A string per country code, read from a JSON object such as {"AR": "...", "BR": "..."}.
 */
class StringByCountryConfiguration : HashMap<String, String>() {

    /**
     * Null for a country with no entry. Keys match case-sensitively, so "ar" misses "AR".
     */
    fun getItem(countryCode: String): String? = get(countryCode)
}
