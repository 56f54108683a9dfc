package com.ixnerex.whitelabel.tripmode.domain.model

/**
 * A voucher of the trip to download before it is needed.
 */
data class ContentPrefetch(val url: String? = null)
