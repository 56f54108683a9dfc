package com.ixnerex.whitelabel.uicommon.component.godcomponent

import com.google.gson.annotations.SerializedName
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

/**
 * One configured piece of UI, such as a product: what it shows and the actions a tap runs.
 */
data class DespegarComponent(
    @SerializedName("type")
    val type: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("img")
    val img: String?,
    @SerializedName("actions")
    val actions: List<Action>?,
)
