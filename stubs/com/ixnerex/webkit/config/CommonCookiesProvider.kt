// Stand-in for the in-house webkit library, which no registry serves.
package com.ixnerex.webkit.config

import com.ixnerex.webkit.CookieForPaths

/**
 * The app's cookies for every web page; they are sent again when [getCommonCookiesTag] changes.
 */
interface CommonCookiesProvider {
    fun getCommonCookies(): Map<String, String>
    fun getCookiesForPaths(): List<CookieForPaths>
    fun getCommonCookiesTag(): String
}
