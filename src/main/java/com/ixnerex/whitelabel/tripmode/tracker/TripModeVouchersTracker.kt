package com.ixnerex.whitelabel.tripmode.tracker

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.tripmode.domain.model.ContentPrefetch

object TripModeVouchersTracker {

    fun logPrefetchVouchers(contentPrefetch: List<ContentPrefetch>) {
        AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(
            "TripMode_PrefetchVouchers",
            mapOf("count" to contentPrefetch.size, "urls" to contentPrefetch.mapNotNull { it.url }.joinToString(","))
        )
    }
}
