package com.ixnerex.whitelabel.adjust.model

import com.ixnerex.whitelabel.commons.serialization.GsonParser

/**
 * The install's attribution, as JSON; nothing is known of it without the attribution SDK.
 */
class AdjustTrackingInfo {
    /**
     * There are no fields, so Gson writes this as an empty object: {}.
     */
    fun toJsonString(): String = GsonParser.getGson().toJson(this)
}
