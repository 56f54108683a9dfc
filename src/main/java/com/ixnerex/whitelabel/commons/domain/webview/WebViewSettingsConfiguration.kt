/*
 * Holds remotely configured WebView settings and derives ready-to-use values once, in init. Three
 * optional pattern lists become case-insensitive regexes, the extra cookie strings become a
 * name-to-value map, and the custom event names become one script string. validate() calls each
 * nested reset-back, custom, reset-prompt and navigation-interceptor config in turn, so the first
 * of them to throw InvalidObjectException stops validation.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.ixnerex.whitelabel.commons.utils.toRegex
import com.fasterxml.jackson.annotation.JsonProperty

data class WebViewSettingsConfiguration(
    private val extraCookies: List<String>?,
    val shifuPaths: List<String>?,
    val notShifuPaths: List<String>?,
    private val skipGoBackRegexs: List<String>?,
    @param:JsonProperty(value = "blackListRegex") private val blackListRegexs: List<String>?,
    private val shareShowRegexs: List<String>?,
    val homeInterceptorConfig: HomeInterceptorConfig?,
    val navigationInterceptors: List<WebViewNavigationInterceptorConfig>?,
    @param:JsonProperty(value = "resetBackListModel") val resetBackConfigs: List<WebViewResetBackConfig>?,
    val custom: List<CustomWebViewSettings>?,
    val customEvents: List<String>?,
    val resetPrompt: WebViewResetPrompt?,
    val reelsWebViewRegex: Regex?
) : RemoteConfigObject {


    val skipGoBackRegex: Regex?
    val shareShowRegex: Regex?
    val blackListRegex: Regex?
    @Suppress("MemberVisibilityCanBePrivate")
    val commonExtraCookies: Map<String, String?>?
    val scriptJs: String?

    init {
        // Each derived regex stays null when its source list is absent.
        this.skipGoBackRegex = this.skipGoBackRegexs?.toRegex(RegexOption.IGNORE_CASE)
        this.shareShowRegex = this.shareShowRegexs?.toRegex(RegexOption.IGNORE_CASE)
        this.blackListRegex = this.blackListRegexs?.toRegex(RegexOption.IGNORE_CASE)
        val extraCookiesMap = this.extraCookies.cookieListToMap()
        // An empty map is stored as null, so callers only need a null check; for example, an empty
        // cookie list gives null.
        this.commonExtraCookies = if (extraCookiesMap?.isNotEmpty() == true) extraCookiesMap else null
        this.scriptJs = this.customEvents.scriptJs()
    }

    @Throws(InvalidObjectException::class)
    override fun validate() {
        resetBackConfigs?.forEach { it.validate() }
        custom?.forEach { it.validate() }
        resetPrompt?.validate()
        navigationInterceptors?.forEach { it.validate() }
    }

    /**
     * A null list returns null. Duplicate cookie names keep the last entry, because toMap
     * overwrites earlier pairs.
     */
    private fun List<String>?.cookieListToMap(): Map<String, String?>? {
        return this?.mapNotNull { cookie ->
            val cookieParts = cookie.split("=", limit = 2)
            if (cookieParts.isEmpty()) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker
                    .logWarningException("Invalid extraCookie in remote WebView Settings, extraCookie=$cookie")
                null
            } else {
                val key = cookieParts[0]
                // A missing or blank value maps to null. For example, "a=1=2" gives a to "1=2",
                // while "a" and "a= " both give a to null.
                val value = cookieParts.getOrNull(1)?.takeIf(String::isNotBlank)
                key to value
            }
        }?.toMap()
    }

    /**
     * For the events ["a", "b"] this yields loadEvent("a"); loadEvent("b"); and a null list gives
     * null.
     */
    private fun List<String>?.scriptJs() =  this?.joinToString(" ") { "loadEvent(\"$it\");" }
}
