package com.ixnerex.whitelabel.home.newHome.domain

import com.ixnerex.whitelabel.home.newHome.flow.conditions.HeaderButtonMatcherAdapter
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl

class HomeDtoAdapter(
    private val homeDomainModel: HomeDomainModel?,
) {
    fun adaptHomeDto(): HomeDto {
        val title = homeDomainModel?.header?.title

        // A priority title, when present, overrides the default one; both may be null, leaving the
        // header title null.
        val homeTitleText = title?.priority ?: title?.default

        // The greeting exists only for logged-in users; logged-out users get a null greeting
        // rather than an empty string.
        val homeGreetingText = if (HomeConfigImpl.isUserLoggedIn()) {
            // Only the first word of the first name fills the placeholder, so "Ana Maria" yields
            // "Ana".
            val modifiedText = title?.loggedInGreeting?.replace(USER_NAME_PLACE_HOLDER, HomeConfigImpl.getUserInfo()?.firstName?.split(" ")?.firstOrNull().toString())
            // A missing first name is rendered as "null" above and stripped here
            modifiedText?.replace("null", "")
        } else {
            null
        }

        // A missing header still yields a complete DTO: products fall back to an empty list and
        // other header fields stay null.
        return HomeDto(
            isUserLoggedIn = HomeConfigImpl.isUserLoggedIn(),
            headerBackground = homeDomainModel?.header?.background,
            buttons = HeaderButtonMatcherAdapter.match(homeDomainModel?.header?.buttons),
            headerGreetingText = homeGreetingText,
            headerTitleText = homeTitleText,
            headerProducts = homeDomainModel?.header?.products ?: mutableListOf(),
            footerSearchButton = homeDomainModel?.header?.searchButton,
            headerMoreBackground = homeDomainModel?.header?.more,
            components = homeDomainModel?.contentView
        )
    }

    companion object {
        private const val USER_NAME_PLACE_HOLDER = "{userName}"
    }
}
