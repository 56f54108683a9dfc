package com.ixnerex.whitelabel.commons

/**
 * Cookies a debug panel adds to every web view; this app has no debug panel, so there are none.
 */
object WebKitDebugContext {
    /**
     * Returns null, not an empty map, so callers must handle null.
     */
    fun getCustomDebugCookies(): Map<String, String>? = null
}
