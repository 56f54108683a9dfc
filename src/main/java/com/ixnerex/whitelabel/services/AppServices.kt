package com.ixnerex.whitelabel.services

import android.app.Application
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.domain.BrandConfig
import com.ixnerex.whitelabel.commons.domain.userEnvironment.UserEnvironment
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.commons.services.StartLoader
import com.ixnerex.whitelabel.domain.DebugContext
import com.ixnerex.whitelabel.services.navigation.AppNavigator
import com.ixnerex.whitelabel.services.tracking.AppMobileGeoTracker
import com.ixnerex.whitelabel.services.tracking.AppMobileInteractionsTracker
import com.ixnerex.whitelabel.services.tracking.AppOpenAppTracker
import com.ixnerex.whitelabel.services.tracking.AppPerformanceTracker
import com.ixnerex.whitelabel.services.tracking.RemoteConfigABTestingManager
import com.ixnerex.whitelabel.services.uri.handler.AppUriHandlerManager
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepositoryImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule.FlightScheduleRepositoryImpl
import com.ixnerex.whitelabel.tripmode.services.provider.TripModeEntryManager
import java.util.Locale

/**
 * The services of the running app.
 */
class AppServices(private val application: Application) : ApplicationServices {

    override val debugContext = DebugContext
    override val enterForegroundLoader: StartLoader? = null
    override val environment = AppEnvironment()
    override val eventBus = AppEventBus()
    override val firebaseInAppMessaging: FirebaseInAppMessaging = FirebaseInAppMessaging.getInstance()
    override val mobileGeoTracker = AppMobileGeoTracker()
    override val mobileInteractionsTracker = AppMobileInteractionsTracker()
    override val navigator = AppNavigator()
    override val partnerId: String? = null
    override val performanceTracker = AppPerformanceTracker()
    override val startLoader = object : StartLoader {}
    override val stringResourcesResolver = AppStringResourcesResolver(application)
    override val uriHandlerManager = AppUriHandlerManager()
    override val upaId: String
        get() = InstallationContext.getUow()
    override val exceptionTracker = AppExceptionTracker(debugContext, application, application.getString(R.string.newrelic_app_token))
    override val brandName: String = application.getString(R.string.wl_brand_name)
    override val brandConfig = BrandConfig(R.drawable.wl_splash_logo, R.drawable.wl_splash_logo, R.string.app_name)
    override val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    override val deviceCountry: String = Locale.getDefault().country
    override val userEnvironment = UserEnvironment()
    override val tripModeManager by lazy { TripModeEntryManager(application, TripModeRepositoryImpl(application), FlightScheduleRepositoryImpl(application)) }
    override val aBTestingManager = RemoteConfigABTestingManager()
    override val openAppTracker = AppOpenAppTracker()

    override fun updateCountry(countryCode: String, isUserAction: Boolean) {
        environment.countryCode = countryCode
        exceptionTracker.setCountryCode(countryCode)
    }

    override fun registerRisk() {}

    override fun onSplashFinishLoading() {}

    override fun defaultLanguage(): String = Locale.getDefault().language
}
