// Stand-in for the in-house in-app messages library, which no registry serves.
package com.ixnerex.inappmessages.domain.model

/** The campaigns that have a style; a null condition matches any user. */
data class CampaignStyles(val campaigns: List<Campaign>? = null) {

    data class Campaign(
        val id: String? = null,
        val title: String? = null,
        val message: String? = null,
        val url: String? = null,
        val isLogged: Boolean? = null,
        val tripStatus: String? = null
    )
}
