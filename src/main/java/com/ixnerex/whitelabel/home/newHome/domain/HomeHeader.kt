package com.ixnerex.whitelabel.home.newHome.domain

import com.google.gson.annotations.SerializedName
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * The configured home header; absent keys leave the fields null.
 */
data class HomeHeader(
    @SerializedName("title")
    val title: HomeTitle?,
    @SerializedName("background")
    val background: Background?,
    @SerializedName("buttons")
    val buttons: List<EvaButtonView>?,
    @SerializedName("products")
    val products: List<DespegarComponent>?,
    @SerializedName("search_button")
    val searchButton: EvaButtonView?,
    @SerializedName("more")
    val more: DespegarComponent?,
)
