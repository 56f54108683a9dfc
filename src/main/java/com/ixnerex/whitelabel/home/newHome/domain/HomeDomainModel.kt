/*
 * Home response that Gson maps from the "header" and "content_view" keys, both nullable. Its toDto
 * extension, declared in the companion, converts it into a HomeDto through HomeDtoAdapter.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.google.gson.annotations.SerializedName

data class HomeDomainModel(
    @SerializedName("header")
    val header: HomeHeader?,
    @SerializedName("content_view")
    val contentView: List<DespegarScreen>?
) {
    companion object {
        fun HomeDomainModel.toDto() = HomeDtoAdapter(this).adaptHomeDto()
    }
}
