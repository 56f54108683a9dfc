package com.ixnerex.whitelabel.tripmode.tracker

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl

/**
 * Breadcrumbs of the trip-mode flow, through the exception tracker.
 */
object TripModeTraceTracker {

    fun trackUserConditionBeforeTripModeFlow() {
        val config = TripModeConfigImpl()
        trackBreadcrumb(
            "TripMode_UserCondition",
            mapOf("isUserLoggedIn" to config.isUserLoggedIn(), "isFeatureEnabled" to config.isEnabledTripModeFeature())
        )
    }

    fun trackWipeDataUserIsNotEnableForThisFeature() = trackBreadcrumb("TripMode_WipeDataUserNotEnabled", emptyMap())

    fun trackUserAbTestingBranch(products: List<String>?) =
        trackBreadcrumb("TripMode_UserInTrip", mapOf("products" to products.orEmpty().joinToString(",")))

    fun trackNoVouchersForDownload() = trackBreadcrumb("TripMode_NoVouchersForDownload", emptyMap())

    fun trackHideEntryButton(now: String, hasStarted: Boolean, isEnded: Boolean) = trackBreadcrumb(
        "TripMode_HideEntryButton",
        mapOf("now" to now, "hasStarted" to hasStarted, "isEnded" to isEnded)
    )

    private fun trackBreadcrumb(name: String, attributes: Map<String, Any>) {
        AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(name, attributes)
    }
}
