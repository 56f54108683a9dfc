package com.ixnerex.whitelabel.commons

/**
 * Cookies a debug panel adds to every web view; none unless one is set.
 */
object WebKitDebugContext {
    private var customDebugCookies: Map<String, String>? = null

    fun getCustomDebugCookies(): Map<String, String>? = customDebugCookies

    fun setCustomDebugCookies(cookies: Map<String, String>?) {
        customDebugCookies = cookies
    }
}
