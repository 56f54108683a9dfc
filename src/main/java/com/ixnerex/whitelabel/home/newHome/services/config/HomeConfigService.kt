/*
 * Declares the read-only values the home screen needs: country, login state, user and trip mode.
 */
package com.ixnerex.whitelabel.home.newHome.services.config

import com.ixnerex.whitelabel.auth.model.User

interface HomeConfigService {
    val countryCode: String
    val isUserLoggedIn: Boolean
    val userInfo: User?
    val tripModeIsAvailable: Boolean
}
