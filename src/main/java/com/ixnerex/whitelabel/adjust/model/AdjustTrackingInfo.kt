package com.ixnerex.whitelabel.adjust.model

import com.ixnerex.whitelabel.commons.serialization.GsonParser

/**
 * The install's attribution; unknown parts are null and left out of the JSON.
 */
data class AdjustTrackingInfo(
    val adid: String? = null,
    val network: String? = null,
    val campaign: String? = null,
    val adgroup: String? = null,
    val creative: String? = null
) {
    fun toJsonString(): String = GsonParser.getGson().toJson(this)
}
