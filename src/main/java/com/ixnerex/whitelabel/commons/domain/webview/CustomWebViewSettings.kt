/*
 * Remote-config settings for the web views with a given customId; Jackson fills resetBackConfigs
 * from the JSON key resetBackListModel. validate accepts only a non-blank customId with valid
 * reset-back entries and checks none of the other lists.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.fasterxml.jackson.annotation.JsonProperty
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException

/**
 * Settings of the web views opened with the web view id [customId].
 */
data class CustomWebViewSettings(
    val customId: String,
    @param:JsonProperty(value = "resetBackListModel") val resetBackConfigs: List<WebViewResetBackConfig>? = null,
    val interceptors: List<WebViewInterceptor>? = null,
    val behaviours: List<WebViewBehavior>? = null,
    val handlers: List<UriHandler>? = null,
    val popWebViewCondition: List<PopWebViewCondition>? = null,
    val navigationWithHandlerInterceptors: List<WebViewNavigationWithHandlerInterceptorConfig>? = null,
    val refreshRegex: Regex? = null
) : RemoteConfigObject {

    @Throws(InvalidObjectException::class)
    override fun validate() {
        // Blank covers whitespace-only ids such as " ", not just empty ones.
        if (customId.isBlank()) throw InvalidObjectException("Invalid blank customId")
        // A null list passes; any entry whose regex list is empty throws.
        resetBackConfigs?.forEach { it.validate() }
    }
}
