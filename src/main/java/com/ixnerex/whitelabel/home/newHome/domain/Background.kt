package com.ixnerex.whitelabel.home.newHome.domain

import com.google.gson.annotations.SerializedName

/**
 * The header's colour ("#RRGGBB") and the SVG pattern drawn over it.
 */
data class Background(
    @SerializedName("color")
    val color: String?,
    @SerializedName("svg")
    val svg: String?,
)
