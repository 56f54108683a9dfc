/*
 * Supplies the values used to evaluate conditions, read from the current app state. Most
 * properties are getters that fetch the application services again on every access, so they
 * reflect later country or login changes. lastDerbiaStatus is the exception: it is read once, on
 * first access, and keeps that value for the life of the object, even if the value is null.
 */
package com.ixnerex.whitelabel.commons.domain.condition.config

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.DerbiaUsersTypes

class ConditionDefaultConfig : ConditionConfiguration {
    /**
     * Written as a getter rather than a stored field, so that each access uses the current
     * services instead of a reference captured at construction.
     */
    private val applicationServices: ApplicationServices
        get() = AbstractApplication.instance.getApplicationServices()

    private val environment: AbstractAppEnvironment
        get() = AbstractApplication.instance.getApplicationServices().environment

    override val countryCode: String
        get() = environment.countryCode

    override val derbiaUsersTypes: DerbiaUsersTypes
        get() = DerbiaUsersTypes

    /**
     * The value is null if no Derbia status was stored or if the stored status has no tripStatus.
     */
    override val lastDerbiaStatus: String? by lazy {
        applicationServices.userEnvironment.readLastUserDerbiaStatus()?.tripStatus
    }

    override val isLogged: Boolean
        get() {
            // Returns false when AuthApi.get() gives null, instead of reading isUserLoggedIn from
            // a null reference.
            return if (AuthApi.get() != null) AuthApi.get().isUserLoggedIn else false
        }
}
