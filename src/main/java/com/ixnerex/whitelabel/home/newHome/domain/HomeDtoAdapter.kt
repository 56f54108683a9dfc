/*
 * Builds the screen-facing HomeDto from an optional HomeDomainModel, together with the login state
 * and user info read from HomeConfigImpl. Every header field is copied through null-safe chains,
 * so a null model still yields a DTO with null fields and an empty product list.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import com.ixnerex.whitelabel.home.newHome.flow.conditions.HeaderButtonMatcherAdapter
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl

class HomeDtoAdapter(
    private val homeDomainModel: HomeDomainModel?,
) {
    fun adaptHomeDto(): HomeDto {
        val title = homeDomainModel?.header?.title

        // A non-null priority wins even when it is an empty string; default is used only when
        // priority is null.
        val homeTitleText = title?.priority ?: title?.default

        // The greeting stays null when logged out or when loggedInGreeting is missing.
        val homeGreetingText = if (HomeConfigImpl.isUserLoggedIn) {
            // Only the first word of the first name fills the placeholder, so "Ana Maria" yields
            // "Ana"; a missing first name leaves it empty.
            title?.loggedInGreeting?.replace(USER_NAME_PLACE_HOLDER, HomeConfigImpl.userInfo?.firstName?.split(" ")?.firstOrNull().orEmpty())
        } else {
            null
        }

        return HomeDto(
            userIsLogged = HomeConfigImpl.isUserLoggedIn,
            background = homeDomainModel?.header?.background,
            headerButton = HeaderButtonMatcherAdapter.match(homeDomainModel?.header?.buttons),
            userLoggedTitle = homeGreetingText,
            title = homeTitleText,
            products = homeDomainModel?.header?.products ?: mutableListOf(),
            searchButton = homeDomainModel?.header?.searchButton,
            buttonMore = homeDomainModel?.header?.more,
            contentView = homeDomainModel?.contentView
        )
    }

    companion object {
        private const val USER_NAME_PLACE_HOLDER = "{userName}"
    }
}
