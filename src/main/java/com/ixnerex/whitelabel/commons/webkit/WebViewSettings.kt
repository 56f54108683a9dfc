/*
 * Holds WebView configuration built from a module configuration stored in shared preferences: one
 * default set plus optional custom sets keyed by lowercase id. load reads the stored
 * WebViewSettingsConfiguration on the IO dispatcher. buildWebViewSettings then replaces both the
 * default and the id map kept in the companion. getWebViewSettings serves lookups from that shared
 * state, creating and caching a default without configuration if load has not run yet. Each
 * instance derives its share, back-button, toolbar and bottom-bar flags once, from the behaviour
 * list given at construction.
 */
package com.ixnerex.whitelabel.commons.webkit

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler
import com.ixnerex.whitelabel.commons.domain.webview.ConditionType
import com.ixnerex.whitelabel.commons.domain.webview.CustomWebViewSettings
import com.ixnerex.whitelabel.commons.domain.webview.HomeInterceptorConfig
import com.ixnerex.whitelabel.commons.domain.webview.PopWebViewCondition
import com.ixnerex.whitelabel.commons.domain.webview.ToolBarVisibility
import com.ixnerex.whitelabel.commons.domain.webview.WebViewBehavior
import com.ixnerex.whitelabel.commons.domain.webview.WebViewInterceptor
import com.ixnerex.whitelabel.commons.domain.webview.WebViewNavigationInterceptorConfig
import com.ixnerex.whitelabel.commons.domain.webview.WebViewNavigationWithHandlerInterceptorConfig
import com.ixnerex.whitelabel.commons.domain.webview.WebViewResetBackConfig
import com.ixnerex.whitelabel.commons.domain.webview.WebViewResetPrompt
import com.ixnerex.whitelabel.commons.domain.webview.WebViewSettingsConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Instances come only from createWebViewSettings. behaviours is a plain parameter and is not
 * stored; it exists only to compute the derived flags below.
 */
class WebViewSettings private constructor(
    val commonExtraCookies: Map<String, String>?,
    val shifuPaths: List<String>?,
    val notShifuPaths: List<String>?,
    val skipGoBackRegex: Regex?,
    val blackListRegex: Regex?,
    val shareShowRegex: Regex?,
    val homeInterceptorConfig: HomeInterceptorConfig?,
    val navigationInterceptors: List<WebViewNavigationInterceptorConfig>?,
    val reelsWebViewRegex: Regex?,
    val resetBackConfigs: List<WebViewResetBackConfig>?,
    val resetPrompt: WebViewResetPrompt?,
    val customId: String?,
    val interceptors: List<WebViewInterceptor>,
    behaviours: List<WebViewBehavior>?,
    val handlers: List<UriHandler>?,
    val scriptJS: String?,
    private val popWebViewCondition: List<PopWebViewCondition>?,
    val navigationWithHandlerInterceptors: List<WebViewNavigationWithHandlerInterceptorConfig>?,
    val refreshRegex: Regex?
) {
    /**
     * A null behaviour list gives true, because null?.contains yields null and null != true holds.
     * Only an explicit NO_SHARE_BUTTON turns sharing off.
     */
    val isShareButtonEnabled: Boolean = behaviours?.contains(WebViewBehavior.NO_SHARE_BUTTON) != true
    val isNavigationIconEnabled: Boolean = behaviours?.contains(WebViewBehavior.NO_BACK_BUTTON) != true
    /**
     * Falls back to GONE_ONLY_IN_ROOT when fromWebViewBehaviors returns null.
     */
    val toolBarVisibility: ToolBarVisibility = ToolBarVisibility.fromWebViewBehaviors(behaviours) ?: DEFAULT_TOOL_BAR_VISIBILITY
    /**
     * Stays enabled for a null or empty list, since any on an empty list is false. It turns off
     * once any single behaviour counts as hiding the bottom bar.
     */
    val isBottomBarEnabled: Boolean = behaviours?.any { WebViewBehavior.isHideBottomBarBehavior(it) } != true

    companion object {
        const val DEFAULT_IS_SHARE_BUTTON_ENABLED = true
        const val DEFAULT_IS_NAVIGATION_ICON_ENABLED = true
        const val DEFAULT_IS_BOTTOM_BAR_ENABLED = true
        /**
         * Written by buildWebViewSettings, or by getWebViewSettings if still null. Readable from
         * anywhere but settable only inside this class.
         */
        var defaultWebViewSettings: WebViewSettings? = null
            private set
        /**
         * Used whenever a custom entry gives no interceptor list; this includes the default
         * settings.
         */
        val DEFAULT_INTERCEPTORS = listOf(WebViewInterceptor.LOGIN, WebViewInterceptor.TELEPHONE, WebViewInterceptor.HANDLER_WITH_INTERNAL, WebViewInterceptor.LOYALTY, WebViewInterceptor.WHATS_APP, WebViewInterceptor.EXTERNAL)
        val DEFAULT_TOOL_BAR_VISIBILITY = ToolBarVisibility.GONE_ONLY_IN_ROOT
        /**
         * Null when the configuration has no custom entries, so every id lookup then falls back to
         * the defaults.
         */
        private var webViewSettingsById: Map<String, WebViewSettings>? = null

        /**
         * Custom ids resolve only after this runs. Until then getWebViewSettings can return only
         * the default built without configuration.
         */
        suspend fun load() {
            withContext(Dispatchers.IO) {
                val environment = AbstractApplication.getInstance().applicationServices.environment
                val moduleConfig: WebViewSettingsConfiguration? =
                    environment.sharedPreferences.getObject(Constants.CFG_SHAREDPREFS_MODULE_WEBVIEW_SETTINGS, WebViewSettingsConfiguration::class)
                buildWebViewSettings(moduleConfig)
            }
        }

        fun getWebViewSettings(webViewId: String?): WebViewSettings {
            // Without a prior load, this builds defaults from no configuration: no cookies, paths
            // or regexes, and DEFAULT_INTERCEPTORS. It caches them until a later load overwrites
            // them.
            val defaultSettings = defaultWebViewSettings ?: createWebViewSettings(null)
                .also { defaultWebViewSettings = it }
            webViewId?.let { id ->
                // Custom settings are keyed by lowercase id; anything missing falls back to the defaults
                val custom: WebViewSettings? = webViewSettingsById?.get(id.lowercase())
                // Warns only when an id was given but not found. A null id returns the defaults
                // without logging. For example, "Checkout" is looked up as "checkout".
                custom ?: AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Can't get custom WebView Settings for webViewId=$webViewId, using default Settings")
                return custom ?: defaultSettings
            }
            return defaultSettings
        }

        private fun buildWebViewSettings(webViewSettingsConfiguration: WebViewSettingsConfiguration?) {
            // Built from the global configuration without a custom entry, so custom-only fields
            // such as refreshRegex, handlers and behaviours stay null in the default.
            defaultWebViewSettings = createWebViewSettings(webViewSettingsConfiguration)
            val settingsById = mutableMapOf<String, WebViewSettings>()
            webViewSettingsConfiguration?.custom?.forEach { customWebViewSettings ->
                val customId = customWebViewSettings.customId
                // Ids that differ only in case share one key, and the later entry in the list
                // replaces the earlier. For example, "Reels" and "reels" both land under "reels".
                settingsById[customId.lowercase()] = createWebViewSettings(
                    webViewSettingsConfiguration,
                    customWebViewSettings
                )
            }
            webViewSettingsById = if (settingsById.isNotEmpty()) settingsById else null

        }

        /**
         * Global fields always come from the module configuration. Only resetBackConfigs and
         * interceptors let a custom entry override a global or default value. The remaining custom
         * fields fall back to nothing.
         */
        private fun createWebViewSettings(
            webViewSettingsConfiguration: WebViewSettingsConfiguration?,
            customWebViewSettings: CustomWebViewSettings? = null
        ): WebViewSettings = WebViewSettings(
            commonExtraCookies = webViewSettingsConfiguration?.commonExtraCookies?.mapValues { it.value.orEmpty() },
            shifuPaths = webViewSettingsConfiguration?.shifuPaths,
            notShifuPaths = webViewSettingsConfiguration?.notShifuPaths,
            skipGoBackRegex = webViewSettingsConfiguration?.skipGoBackRegex,
            blackListRegex = webViewSettingsConfiguration?.blackListRegex,
            shareShowRegex = webViewSettingsConfiguration?.shareShowRegex,
            homeInterceptorConfig = webViewSettingsConfiguration?.homeInterceptorConfig,
            navigationInterceptors = webViewSettingsConfiguration?.navigationInterceptors,
            reelsWebViewRegex = webViewSettingsConfiguration?.reelsWebViewRegex,
            resetBackConfigs = customWebViewSettings?.resetBackConfigs ?: webViewSettingsConfiguration?.resetBackConfigs,
            resetPrompt = webViewSettingsConfiguration?.resetPrompt,
            customId = customWebViewSettings?.customId,
            interceptors = customWebViewSettings?.interceptors ?: DEFAULT_INTERCEPTORS,
            behaviours = customWebViewSettings?.behaviours,
            handlers = customWebViewSettings?.handlers?.ifEmpty { null },
            scriptJS = webViewSettingsConfiguration?.scriptJs,
            popWebViewCondition = customWebViewSettings?.popWebViewCondition,
            navigationWithHandlerInterceptors = customWebViewSettings?.navigationWithHandlerInterceptors,
            refreshRegex = customWebViewSettings?.refreshRegex
        )
    }

    /**
     * Returns null when no conditions are configured. Returns an empty list when conditions exist
     * but none has the requested type.
     */
    fun getPopWebViewConditions(conditionType: ConditionType): List<PopWebViewCondition>? =
        popWebViewCondition?.filter { conditionType == it.conditionType }

}
