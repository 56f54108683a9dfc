/*
 * Exposes application-wide services as top-level read-only properties so callers need not reach
 * through the application singleton themselves. Every getter except badgeManager calls
 * AbstractApplication.getInstance().applicationServices again on each read. Nothing is cached
 * here, so a read returns whatever the services object holds at that moment. Storing a returned
 * service in a long-lived field instead keeps the instance that existed when it was read.
 */
package com.ixnerex.whitelabel.commons.services

import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.badges.BadgeManagerImpl
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.BrandConfig
import com.ixnerex.whitelabel.commons.domain.DebugContextInterface
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.commons.tripMode.TripModeManager
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import kotlinx.coroutines.CoroutineScope

/**
 * Re-resolved on every access, like the shortcuts below; there is no backing field.
 */
val exceptionTracker: ExceptionTracker
    get() = AbstractApplication.getInstance().applicationServices.exceptionTracker

val firebaseInAppMessaging: FirebaseInAppMessaging
    get() = AbstractApplication.getInstance().applicationServices.firebaseInAppMessaging

val environment: AbstractAppEnvironment
    get() = AbstractApplication.getInstance().applicationServices.environment

val debugContext: DebugContextInterface
    get() = AbstractApplication.getInstance().applicationServices.debugContext

val brandConfig: BrandConfig
    get() = AbstractApplication.getInstance().applicationServices.brandConfig

val brandName: String
    get() = AbstractApplication.getInstance().applicationServices.brandName

val navigator: Navigator
    get() = AbstractApplication.getInstance().applicationServices.navigator

val startLoader: StartLoader
    get() = AbstractApplication.getInstance().applicationServices.startLoader

val stringResourcesResolver: StringResourcesResolver
    get() = AbstractApplication.getInstance().applicationServices.stringResourcesResolver

val uriHandlerManager: UriHandlerManager
    get() = AbstractApplication.getInstance().applicationServices.uriHandlerManager

/**
 * A null upaId is returned as an empty string, so callers always get a non-null value but cannot
 * tell an absent id from an empty one.
 */
val upaId: String
    get() = AbstractApplication.getInstance().applicationServices.upaId.orEmpty()

/**
 * Reads the aBTestingManager service under a capitalised shortcut name.
 */
val ABTestManager: ABTestingManager
    get() = AbstractApplication.getInstance().applicationServices.aBTestingManager

val mobileInteractionsTracker: MobileInteractionsTracker
    get() = AbstractApplication.getInstance().applicationServices.mobileInteractionsTracker

val mobileGeoTracker: MobileGeoTracker
    get() = AbstractApplication.getInstance().applicationServices.mobileGeoTracker

val openAppTracker: OpenAppTracker
    get() = AbstractApplication.getInstance().applicationServices.openAppTracker

val performanceTracker: PerformanceTracker
    get() = AbstractApplication.getInstance().applicationServices.performanceTracker

val eventBus: EventBus
    get() = AbstractApplication.getInstance().applicationServices.eventBus

val tripModeManager: TripModeManager
    get() = AbstractApplication.getInstance().applicationServices.tripModeManager

/**
 * Unlike the other shortcuts, this returns the BadgeManagerImpl object itself without going
 * through applicationServices, so reading it does not touch the application instance.
 */
val badgeManager: BadgeManagerImpl
    get() = BadgeManagerImpl

/**
 * Inline, so the body is copied into each caller. It reads tripModeManager straight from the
 * services rather than through the shortcut above, and hands the caller's scope to reloadData.
 */
suspend inline fun reloadTripMode(externalScope: CoroutineScope) {
    AbstractApplication.getInstance().applicationServices.tripModeManager.reloadData(externalScope)
}
