/*
 * Connects the auth library to the app: it builds an AppConfig from the application's services,
 * remote config and the login settings, then initializes AuthApi with it. It also makes every
 * login-token change trigger a WebKit notification. Private adapters map the auth library's
 * interfaces (environment, strings, breadcrumbs, interaction tracking, brand) onto the app's
 * services. Most of them read AbstractApplication.instance on each call rather than caching
 * values. initializeSilentLogin and load are separate entry points, apart from the AuthApi setup.
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.webkit.util.WebKitEventNotifier
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.asyncOpenProcess.AsyncOpenProcessManager
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.config.AppConfig
import com.ixnerex.whitelabel.auth.api.config.BreadcrumbTracker
import com.ixnerex.whitelabel.auth.api.config.Environment
import com.ixnerex.whitelabel.auth.api.config.MobileInteractionTracker
import com.ixnerex.whitelabel.auth.api.config.StringAuthResolver
import com.ixnerex.whitelabel.auth.model.LoginWLModel
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.BrandConfig
import com.ixnerex.whitelabel.commons.domain.StringByCountryConfiguration
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.commons.utils.UserAgent
import com.ixnerex.whitelabel.domain.DebugContext
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AuthInitializer {

  internal fun initializeAuthApi() {
    AuthApi.init(AbstractApplication.instance, buildAuthAppConfig())

    // The listener is registered after AuthApi.init, because AuthApi.get() is called here and
    // needs the instance it creates.
    AuthApi.get().setLoginTokenChangeListener {
      WebKitEventNotifier.notifyLoginTokenChanged()
    }
  }

  /**
   * Workers are started only if the internet is available at call time. When offline, nothing is
   * scheduled here and nothing retries later.
   */
  internal fun initializeSilentLogin() = ConnectionCheckImpl.run {
    val context = AbstractApplication.instance.applicationContext
    if (isInternetAvailable(context)) {
      AsyncOpenProcessManager.initWorkers(context)
    }
  }

  /**
   * Load the asynchronous dependencies of auth module.
   */
  suspend fun load() = withContext(Dispatchers.IO) {
    // Runs on the IO dispatcher, so loadDependencies can block without holding up the caller's
    // thread.
    loadDependencies()
    // The empty labelled return makes load yield Unit instead of whatever loadDependencies
    // returns.
    return@withContext
  }

  /**
   * It builds an authentication configuration using the values of the white-label module.
   *
   * @param wlBrandConfig The configuration to be mapped.
   *
   * @return An [AuthBrandConfig] instance with information from the white-label module.
   */
  private fun authConfigFromWLBrandConfig(wlBrandConfig: BrandConfig): AuthBrandConfig {

    // The theme is fixed, and the logo and app name come from the white-label brand config.
    // Privacy-policy URLs are a per-country map from remote config that may be null, and
    // getPrivacyPolicyUrl handles that case.
    return AuthBrandConfig(
      athThemeResId = R.style.Theme_DespegarWhitelabel_NoActionBar,
      brandLogoResId = wlBrandConfig.authLogoResId,
      brandName = AbstractApplication.instance.getString(wlBrandConfig.appNameResID),
      privacyPolicyUrlByCountry = RemoteConfig.getProperty(
        "AND_AUTH_PRIVACY_POLICIES_URL",
        StringByCountryConfiguration::class.java
      )
    )
  }

  /**
   * Build the [AppConfig] to configure the ATH library.
   *
   * @return The configuration for ATH.
   */
  private fun buildAuthAppConfig(): AppConfig {

    // The login model is fetched once and shared by the environment and loginConfig, so both see
    // the same values. It may be null, and then the environment's fallbacks apply.
    val loginModel = LoginConfigManager.obtainLoginConfig()

    // The auth library gets a breadcrumb tracker only when New Relic logging is enabled in
    // DebugContext. Otherwise it receives null.
    val breadcrumbTracker = if (DebugContext.newrelicLoggingEnabled()) {
      AuthBreadcrumbTracker(AbstractApplication.instance.applicationServices.exceptionTracker)
    } else {
      null
    }

    return AppConfig.build(
      authEnvironment = AuthEnvironment(loginModel),
      brandConfig = authConfigFromWLBrandConfig(
        AbstractApplication.instance.applicationServices.brandConfig
      ),
      breadcrumbTracker = breadcrumbTracker,
      mobileInteractionTracker = AuthMobileInteractionTracker(AbstractApplication.instance.applicationServices.mobileInteractionsTracker),
      usAndAthConfigJson = LoginConfigManager.obtainUsAndAthConfigJson(),
      stringResolver = AuthStringResolver(),
      loginConfig = loginModel,
      loyaltyEnabledCountries = LoginConfigManager.obtainLoyaltyEnabledCountries(),
      googleLoginServerClientId = "YOUR_GOOGLE_SIGN_IN_CLIENT_ID"
    )
  }

  /**
   * Implementation of the auth runtime configuration.
   */
  private class AuthEnvironment(
    val loginConfig: LoginWLModel?
  ) : Environment {

    /**
     * Each getter reads the application services at call time, so any later change to language,
     * site, headers or upaId is visible without rebuilding the config.
     */
    override fun getClientInfo() =
      WLClientInfoProvider.getClientInfo(AbstractApplication.instance.applicationContext).toString()

    override fun getExtraHeaders() =
      AbstractApplication.instance.applicationServices.debugContext.headersForAuth

    override fun getLanguage() =
      AbstractApplication.instance.applicationServices.environment.language

    override fun getSite() =
      AbstractApplication.instance.applicationServices.environment.countryCode

    override fun getUow() = InstallationContext.getUow()

    /**
     * Each login getter returns its fixed fallback when loginConfig, or that field of it, is null.
     */
    override fun getCompanyId() = loginConfig?.companyId ?: "2825"

    override fun getLoginCompanyId() = loginConfig?.loginCompanyId ?: "falabella"

    override fun getDomain() = loginConfig?.domain ?: "www.travel-brand.example"

    override fun getUserAgent() = UserAgent.buildUserAgent()

    override fun getUpaId() = AbstractApplication.instance.applicationServices.upaId

    override fun getAppVersion() = "2.25.0"

    override fun getChannel() = "viajes-falabella-app"

    override fun getFacebookId() = "YOUR_FACEBOOK_APP_ID"
  }

  /**
   * Implementation of the auth string resolver.
   */
  private class AuthStringResolver : StringAuthResolver {

    /**
     * Key resolution is delegated to the app's string resolver on every call.
     */
    override fun resolveLocale(key: String) =
      AbstractApplication.instance.applicationServices.stringResourcesResolver.resolveLocale(key)
  }

  /**
   * Implementation of the auth breadcrumb tracker.
   */
  private class AuthBreadcrumbTracker(
    private val exceptionTracker: ExceptionTracker
  ) : BreadcrumbTracker {

    override fun trackBreadcrumb(breadcrumbName: String?, attributes: MutableMap<String, Any>?) {
      // Breadcrumbs from the auth library go to the app's exception tracker unchanged.
      exceptionTracker.trackBreadcrumb(breadcrumbName, attributes)
    }

    override fun logHandledException(e: Exception) {
      // Handled exceptions from the auth library are sent to the same app tracker.
      exceptionTracker.logHandledException(e)
    }
  }

  private class AuthMobileInteractionTracker(private val tracker: MobileInteractionsTracker) : MobileInteractionTracker {

    override fun track(action: String, category: String, data: MutableMap<String, String>?) {
      // fromAlias returns null for unknown aliases, and those actions are dropped. Only aliases
      // known to MobileInteractionsTracker.Action reach the tracker.
      MobileInteractionsTracker.Action.fromAlias(action)?.let {
        tracker.track(it, category, data)
      }
    }
  }

  /**
   * Implementation of the auth brand configuration.
   */
  class AuthBrandConfig(
        private val athThemeResId: Int,
        private val brandLogoResId: Int,
        private val brandName: String,
        private val privacyPolicyUrlByCountry: StringByCountryConfiguration?
    ) : com.ixnerex.whitelabel.auth.api.config.BrandConfig {

        override fun getAthThemeResId(): Int {
            return athThemeResId
        }

        override fun getBrandLogoResId(): Int {
            return brandLogoResId
        }

        override fun getBrandName(): String {
            return brandName
        }

        override fun getPrivacyPolicyUrl(): String {
            // The country code is looked up when the method is called, not when the object is
            // built. If the map or the entry is missing, a warning is logged and an empty string
            // is returned.
            return privacyPolicyUrlByCountry?.getItem(AbstractApplication.instance.applicationServices.environment.countryCode)
                ?: "".also {
                    AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Unexpected null privacyPolicyUrl")
                }
        }
    }
}
