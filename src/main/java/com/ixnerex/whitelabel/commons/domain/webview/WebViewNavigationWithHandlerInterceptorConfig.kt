package com.ixnerex.whitelabel.commons.domain.webview

/**
 * Navigations to pages matching [regexs] go through the app's uri handlers.
 */
data class WebViewNavigationWithHandlerInterceptorConfig(val regexs: List<String>? = null)
