/*
 * Sets up the Application. onCreate starts the AppStart timer, runs the base setup and builds
 * AppServices, then initializes the web and in-app message libraries and auth in a fixed order.
 * Other code can reach the services through getApplicationServices only after onCreate has
 * assigned them.
 */
package com.ixnerex.whitelabel

import androidx.work.Configuration
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.webkit.WebKit
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTracker
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTrackerCheckpoint
import com.ixnerex.whitelabel.config.webkit.WebKitCommonCookieProvider
import com.ixnerex.whitelabel.services.AppServices
import com.ixnerex.whitelabel.services.AuthInitializer
import com.ixnerex.whitelabel.services.WorkaroundFallabellaSessionCleaner
import com.ixnerex.whitelabel.services.appContext.AppInAppMessageContext
import com.ixnerex.whitelabel.services.appContext.AppInAppMessagesHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The app's start: it creates the services, sets up auth and starts the app-open work.
 */
class WhiteLabelApplication : AbstractApplication(), Configuration.Provider {

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var services: AppServices

    override fun getApplicationServices(): ApplicationServices = services

    /**
     * Builds a new default WorkManager configuration on every read.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        // The timer starts before super.onCreate, so AppStart includes the base setup.
        AppTimeTracker.setStartTime(AppTimeTrackerCheckpoint.AppStart)
        super.onCreate()
        services = AppServices(this)
        WebKit.init(WebKitCommonCookieProvider)
        // Uses services.userEnvironment, so this call must come after the services are built.
        InAppMessages.init(AppInAppMessageContext(AppInAppMessagesHandler, AppInAppMessagesHandler, this, AppInAppMessagesHandler, services.userEnvironment))
        AuthInitializer.initializeAuthApi()
        WorkaroundFallabellaSessionCleaner.removeSession(this)
        AuthInitializer.initializeSilentLogin()
        // The coroutine is not awaited, so onCreate returns before load finishes.
        MainScope().launch { AuthInitializer.load() }
    }
}
