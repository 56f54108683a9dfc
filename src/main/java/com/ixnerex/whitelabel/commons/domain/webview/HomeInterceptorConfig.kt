/*
 * Optional list of regex strings for home pages; null when unset.
 */
package com.ixnerex.whitelabel.commons.domain.webview

data class HomeInterceptorConfig(val homeRegexs: List<String>? = null)
