package com.ixnerex.whitelabel.tripmode.domain.model

/**
 * Dates are "yyyy-MM-dd", read in the device's time zone; the trip runs from the start of
 * startDate to the end of endDate.
 */
data class TripTimeline(val startDate: String? = null, val endDate: String? = null)
