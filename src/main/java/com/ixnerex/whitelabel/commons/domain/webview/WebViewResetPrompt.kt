/*
 * Holds a remotely configured reset prompt with its text and two button labels. The pattern list
 * is compiled once, at construction, into a case-insensitive regex that validate() requires to be
 * non-null.
 */
package com.ixnerex.whitelabel.commons.domain.webview

import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject
import com.ixnerex.whitelabel.commons.exceptions.InvalidObjectException
import com.ixnerex.whitelabel.commons.utils.toRegex

data class WebViewResetPrompt(
    private val regexs: List<String>,
    val text: String,
    val buttonOk: String,
    val buttonCancel: String
) : RemoteConfigObject {
    /**
     * Precompiled from [regexs], case-insensitive
     */
    val regex: Regex? = this.regexs.toRegex(RegexOption.IGNORE_CASE)

    @Throws(InvalidObjectException::class)
    override fun validate() {
        // Only the compiled regex is checked; the text and button labels are not.
        regex ?: throw InvalidObjectException("Invalid empty resetPrompt regexs")
    }
}
