/*
 * Declares the application-wide set of services that other code reaches through
 * AbstractApplication.instance.getApplicationServices(). Most members are read-only properties,
 * with a few callbacks for country changes, risk registration and the end of the splash screen.
 */
package com.ixnerex.whitelabel.commons.domain

import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.domain.userEnvironment.UserEnvironment
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.MobileGeoTracker
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.services.OpenAppTracker
import com.ixnerex.whitelabel.commons.services.PerformanceTracker
import com.ixnerex.whitelabel.commons.services.StartLoader
import com.ixnerex.whitelabel.commons.services.UriHandlerManager
import com.ixnerex.whitelabel.commons.tripMode.TripModeManager
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Every service is always present; only upaId may be null.
 */
interface ApplicationServices {

    /**
     * Changes the active country code; isUserAction is passed along so that implementations can
     * tell a change made by the user from any other kind of change.
     */
    fun updateCountry(countryCode: String, isUserAction: Boolean)

    val debugContext: DebugContextInterface
    /**
     * Unlike startLoader, this loader is nullable, so callers must handle the case where no
     * foreground loader exists.
     */
    val enterForegroundLoader: StartLoader?
    val environment: AbstractAppEnvironment
    val eventBus: EventBus
    val firebaseInAppMessaging: FirebaseInAppMessaging
    val mobileGeoTracker: MobileGeoTracker
    val mobileInteractionsTracker: MobileInteractionsTracker
    val navigator: Navigator
    val partnerId: String?
    val performanceTracker: PerformanceTracker
    val startLoader: StartLoader
    val stringResourcesResolver: StringResourcesResolver
    val uriHandlerManager: UriHandlerManager

    fun registerRisk()
    /**
     * Serves as the user key for A/B branch lookups in the ABTestingManager extensions, which pass
     * it on even when it is null.
     */
    val upaId: String?
    val exceptionTracker: ExceptionTracker
    val brandName: String

    fun onSplashFinishLoading()
    val brandConfig: BrandConfig
    /**
     * Nullable, so code that reads remote configuration must handle a missing instance.
     */
    val firebaseRemoteConfig: FirebaseRemoteConfig?
    val deviceCountry: String?

    val userEnvironment: UserEnvironment
    val tripModeManager: TripModeManager
    /**
     * Used together with upaId to decide which A/B branch the current user is in.
     */
    val aBTestingManager: ABTestingManager
    val openAppTracker: OpenAppTracker
    fun defaultLanguage(): String
}
