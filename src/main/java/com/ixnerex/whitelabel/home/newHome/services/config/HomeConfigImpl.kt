/*
 * Supplies the home screen's configuration from application-wide services. Each property is a
 * getter, so every read queries the current services rather than a cached value.
 */
package com.ixnerex.whitelabel.home.newHome.services.config

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

object HomeConfigImpl: HomeConfigService {

    private val environment: AbstractAppEnvironment
        get() = AbstractApplication.getInstance().applicationServices.environment

    override val countryCode: String
        get() = environment.countryCode

    /**
     * Checks isInitialized first, so this yields false instead of calling get() before the auth
     * layer is set up.
     */
    override val isUserLoggedIn: Boolean
        get() = AuthApi.isInitialized() && AuthApi.get().isUserLoggedIn()

    override val userInfo: User?
        get() = AuthApi.get().getUserLogged()

    override val tripModeIsAvailable: Boolean
        get() = AbstractApplication.getInstance()
            .applicationServices.tripModeManager.tripModeIsAvailable()
}
