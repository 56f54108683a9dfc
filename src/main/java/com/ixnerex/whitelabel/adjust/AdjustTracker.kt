package com.ixnerex.whitelabel.adjust

import com.ixnerex.whitelabel.adjust.model.AdjustTrackingInfo

/**
 * Holds the install's attribution, as an attribution callback sets it; empty until then.
 */
object AdjustTracker {
    @Volatile
    private var trackingInfo = AdjustTrackingInfo()

    fun getTrackingInfo(): AdjustTrackingInfo = trackingInfo

    fun setTrackingInfo(info: AdjustTrackingInfo) {
        trackingInfo = info
    }
}
