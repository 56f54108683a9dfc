package com.ixnerex.whitelabel.commons.domain.webview

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.ixnerex.whitelabel.commons.utils.toRegex

/**
 * Pages whose back navigation goes back to the web view's first page.
 */
data class WebViewResetBackConfig(private val regexs: List<String> = emptyList()) : RemoteConfigObject {
    /**
     * Built once at construction. For example, ["a","b"] becomes a|b, matched ignoring case. An
     * invalid pattern throws here.
     */
    val regex: Regex? = regexs.toRegex(RegexOption.IGNORE_CASE)

    @Throws(InvalidObjectException::class)
    override fun validate() {
        // An empty list gives a null regex, which is rejected.
        regex ?: throw InvalidObjectException("Invalid empty resetBack regexs")
    }
}
