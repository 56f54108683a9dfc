// Stand-in for the in-house auth library, which no registry serves.
package com.ixnerex.whitelabel.auth.api.config

import com.ixnerex.whitelabel.auth.model.LoginWLModel

class AppConfig private constructor(
    val authEnvironment: Environment,
    val brandConfig: BrandConfig,
    val breadcrumbTracker: BreadcrumbTracker?,
    val mobileInteractionTracker: MobileInteractionTracker,
    val usAndAthConfigJson: String?,
    val stringResolver: StringAuthResolver,
    val loginConfig: LoginWLModel?,
    val loyaltyEnabledCountries: List<String>?,
    val googleLoginServerClientId: String
) {
    companion object {
        fun build(
            authEnvironment: Environment,
            brandConfig: BrandConfig,
            breadcrumbTracker: BreadcrumbTracker?,
            mobileInteractionTracker: MobileInteractionTracker,
            usAndAthConfigJson: String?,
            stringResolver: StringAuthResolver,
            loginConfig: LoginWLModel?,
            loyaltyEnabledCountries: List<String>?,
            googleLoginServerClientId: String
        ) = AppConfig(
            authEnvironment, brandConfig, breadcrumbTracker, mobileInteractionTracker, usAndAthConfigJson,
            stringResolver, loginConfig, loyaltyEnabledCountries, googleLoginServerClientId
        )
    }
}
