/*
 * Kinds of navigation interceptor that web view settings can list.
 */
package com.ixnerex.whitelabel.commons.domain.webview

enum class WebViewInterceptor { LOGIN, TELEPHONE, HANDLER_WITH_INTERNAL, LOYALTY, WHATS_APP, EXTERNAL }
