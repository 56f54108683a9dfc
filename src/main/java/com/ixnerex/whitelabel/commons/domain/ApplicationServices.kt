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
 * Most getters are nullable, so callers must handle a missing service; getEnvironment,
 * getUserEnvironment, getABTestingManager, getOpenAppTracker and defaultLanguage always return a
 * value.
 */
interface ApplicationServices {

    /**
     * isUserAction tells a country change made by the user apart from one made by the app.
     */
    fun updateCountry(countryCode: String, isUserAction: Boolean)

    fun getDebugContext(): DebugContextInterface?
    fun getEnterForegroundLoader(): StartLoader?
    fun getEnvironment(): AbstractAppEnvironment
    fun getEventBus(): EventBus?
    fun getFirebaseInAppMessaging(): FirebaseInAppMessaging?
    fun getMobileGeoTracker(): MobileGeoTracker?
    fun getMobileInteractionsTracker(): MobileInteractionsTracker?
    fun getNavigator(): Navigator?
    fun getPartnerId(): String?
    fun getPerformanceTracker(): PerformanceTracker?
    fun getStartLoader(): StartLoader?
    fun getStringResourcesResolver(): StringResourcesResolver?
    fun getUriHandlerManager(): UriHandlerManager?

    fun registerRisk()
    /**
     * Nullable; the A/B extension functions pass it on as is to getTestBranch.
     */
    fun getUpaId(): String?
    fun getExceptionTracker(): ExceptionTracker?
    fun getBrandName(): String?

    fun onSplashFinishLoading()
    fun getBrandConfig(): BrandConfig?
    fun getFirebaseRemoteConfig(): FirebaseRemoteConfig?
    fun getDeviceCountry(): String?

    fun getUserEnvironment(): UserEnvironment
    fun getTripModeManager(): TripModeManager?
    fun getABTestingManager(): ABTestingManager
    fun getOpenAppTracker(): OpenAppTracker
    fun defaultLanguage(): String
}
