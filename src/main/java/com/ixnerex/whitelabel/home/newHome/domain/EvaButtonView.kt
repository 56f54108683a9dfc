package com.ixnerex.whitelabel.home.newHome.domain

import com.google.gson.annotations.SerializedName
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

/**
 * A configured button: how it looks, the actions a tap runs, and the condition it is shown under
 * (see HeaderButtonMatcherAdapter; null shows it always).
 */
data class EvaButtonView(
    @SerializedName("view")
    val view: ButtonView?,
    @SerializedName("actions")
    val actions: List<Action>?,
    @SerializedName("condition")
    val condition: String?,
) {
    /**
     * type and size name a ButtonType and a SizeType; img is the icon's URL.
     */
    data class ButtonView(
        @SerializedName("type")
        val type: String?,
        @SerializedName("size")
        val size: String?,
        @SerializedName("text")
        val text: String?,
        @SerializedName("img")
        val img: String?,
    )
}
