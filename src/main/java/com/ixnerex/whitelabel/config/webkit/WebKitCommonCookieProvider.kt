/*
 * Supplies the cookies that WebViews send. Base cookies cover tracker id, client info, tracking
 * info, country, language, installation value and notification permission, plus optional app
 * features. Extra cookies from WebViewSettings and debug cookies are layered on top. Path-scoped
 * cookies set "X-ShowProductsInWebview" per path list from the same settings. The tag string
 * changes whenever the country or a permission state changes.
 */
package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.CookieForPaths
import com.ixnerex.webkit.config.CommonCookiesProvider
import com.ixnerex.whitelabel.adjust.AdjustTracker
import com.ixnerex.whitelabel.adjust.model.AdjustTrackingInfo
import com.ixnerex.whitelabel.commons.WebKitDebugContext
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.permissions.checker.LocationPermissionChecker
import com.ixnerex.whitelabel.commons.permissions.checker.NotificationPermissionChecker
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.commons.utils.AppFeaturesRemoteConfigHelper
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider
import java.net.URLEncoder

object WebKitCommonCookieProvider : CommonCookiesProvider {

    private const val COOKIE_TRACKER_ID = "trackerid"
    private const val X_CLIENT_INFO = "X-ClientInfo"
    private const val X_UOW = "X-UOW-CUSTOM"
    private const val X_TRACKING_INFO = "X-trackingInfo"
    private const val ALLOW_NOTIFICATIONS = "AppAllowsNotifications"
    private const val SHIFU_COOKIE = "X-ShowProductsInWebview"
    private const val XDESP_APP_FEATURES = "xdesp-AppFeatures"
    private const val COUNTRY = "country"
    private const val LANGUAGE = "lang"
    private const val UTF_8 = "utf-8"

    /**
     * Read from AbstractApplication.instance on every access rather than stored, so the object
     * keeps no reference of its own.
     */
    private val application: AbstractApplication
        get() = AbstractApplication.instance

    /**
     * Builds a new map on each call. Later puts replace earlier values with the same key, so
     * settings extras override base cookies, and debug cookies override both.
     */
    override fun getCommonCookies(): Map<String, String> {
        val cookiesMap = mutableMapOf<String, String>().apply {
            val applicationServices = application.applicationServices
            val environment = applicationServices.environment
            val clientInfo = WLClientInfoProvider.getClientInfo(application.applicationContext)
            // A missing upaId still sends the cookie, with an empty value.
            put(COOKIE_TRACKER_ID, application.applicationServices.upaId.orEmpty())
            // URLEncoder uses form encoding, so spaces become "+" and characters such as braces or
            // quotes in JSON are percent-escaped.
            put(X_CLIENT_INFO, clientInfo.toString().urlEncode())
            put(X_TRACKING_INFO, createAdjustTrackingInfo().toJsonString().urlEncode())
            put(COUNTRY, environment.countryCode)
            // The language is lowercased, e.g. "ES" becomes "es".
            put(LANGUAGE, environment.language.lowercase())
            put(X_UOW, InstallationContext.getUow())
            // The boolean is sent as the text "true" or "false".
            put(ALLOW_NOTIFICATIONS, NotificationPermissionChecker.isPermissionGranted(application).toString())

            val appFeatures = AppFeaturesRemoteConfigHelper.getAppFeatures()
            // When remote config has no app features, the cookie is left out entirely rather than
            // sent empty.
            if (appFeatures != null) {
                put(XDESP_APP_FEATURES, appFeatures)
            }

            val commonExtraCookies = WebViewSettings.getWebViewSettings(null).commonExtraCookies
            if (commonExtraCookies != null) {
                putAll(commonExtraCookies)
            }

            val customDebugCookies = WebKitDebugContext.getCustomDebugCookies()
            if (customDebugCookies != null) {
                putAll(customDebugCookies)
            }
        }

        // Returns a read-only copy, so callers cannot change the map that was built.
        return cookiesMap.toMap()
    }

    /**
     * Returns zero, one or two entries with the same cookie name: "true" for shifuPaths and
     * "false" for notShifuPaths. listOfNotNull drops a list that is null.
     */
    override fun getCookiesForPaths(): List<CookieForPaths> {
        val wvSettings: WebViewSettings = WebViewSettings.getWebViewSettings(null)

        return listOfNotNull(
            wvSettings.shifuPaths?.let { CookieForPaths(SHIFU_COOKIE, true.toString(), it) },
            wvSettings.notShifuPaths?.let { CookieForPaths(SHIFU_COOKIE, false.toString(), it) }
        )
    }

    override fun getCommonCookiesTag(): String {
        // Gives a value such as "AR|notification:true|location:false".
        return "${application.applicationServices.environment.countryCode}|${getPermissions()}"
    }

    private fun createAdjustTrackingInfo(): AdjustTrackingInfo {
        return AdjustTracker.getTrackingInfo()
    }

    private fun getPermissions(): String {
        return "notification:${NotificationPermissionChecker.isPermissionGranted(application)}|location:${
            LocationPermissionChecker.isPermissionGranted(application)
        }"
    }

    /**
     * Encodes with the UTF-8 charset.
     */
    private fun String.urlEncode(): String = URLEncoder.encode(this, UTF_8)
}
