package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.commons.webkit.WebViewSettings

/**
 * Loads the WebView settings that the auth web pages open with.
 */
suspend fun loadDependencies() = WebViewSettings.load()
