package com.ixnerex.whitelabel.uicommon.component.section.model

import com.google.gson.annotations.SerializedName
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * A configured screen, found by its id, and the components it shows.
 */
data class DespegarScreen(
    @SerializedName("id")
    val id: String?,
    @SerializedName("components")
    val components: List<DespegarComponent>?,
)
