/*
 * Tracks a country code together with an optional latitude and longitude.
 */
package com.ixnerex.whitelabel.commons.services

interface MobileGeoTracker {
    fun trackMobileGeo(countryCode: String, latitude: Double?, longitude: Double?)
}
