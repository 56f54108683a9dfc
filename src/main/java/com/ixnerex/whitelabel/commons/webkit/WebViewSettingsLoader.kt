/*
 * Fetches the web view settings JSON from remote config and saves it locally only when it parses
 * and validates. The parsed object serves only as a check; the raw string is what gets stored. A
 * failed check leaves the previously stored value in place.
 */
package com.ixnerex.whitelabel.commons.webkit

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.webview.WebViewSettingsConfiguration
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

object WebViewSettingsLoader {
    const val REMOTE_CONFIG_KEY = "AND_WEBVIEW_SETTINGS"

    /**
     * Unknown keys in the remote JSON are ignored rather than failing the parse.
     */
    private val mapper = jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    /**
     * Stores the remote WebView settings for [WebViewSettings.load] when they parse and validate.
     * Invalid settings are logged and the stored ones are kept.
     */
    fun storeFromRemoteConfig() {
        // A missing or blank value returns at once, leaving the stored settings untouched and
        // logging nothing.
        val json = RemoteConfig.getString(REMOTE_CONFIG_KEY)?.takeIf { it.isNotBlank() } ?: return
        val applicationServices = AbstractApplication.getInstance().applicationServices
        try {
            // The parsed object is discarded after validate, and the original JSON text is saved
            // instead of a re-serialised copy.
            mapper.readValue(json, WebViewSettingsConfiguration::class.java).validate()
            // This is reached only when both parsing and validate succeed. Either exception jumps
            // past it, and any other exception type propagates to the caller.
            applicationServices.environment.sharedPreferences.saveProperty(Constants.CFG_SHAREDPREFS_MODULE_WEBVIEW_SETTINGS, json)
        } catch (e: InvalidObjectException) {
            applicationServices.exceptionTracker.logWarningException("Invalid remote WebView settings", e)
        } catch (e: JsonProcessingException) {
            applicationServices.exceptionTracker.logWarningException("Unreadable remote WebView settings", e)
        }
    }
}
