package com.ixnerex.whitelabel.adjust

import com.ixnerex.whitelabel.adjust.model.AdjustTrackingInfo

/**
 * The install's attribution. The attribution SDK is not part of this app, so it stays empty.
 */
object AdjustTracker {
    /**
     * Returns a new empty object on each call, so callers never get null.
     */
    fun getTrackingInfo(): AdjustTrackingInfo = AdjustTrackingInfo()
}
