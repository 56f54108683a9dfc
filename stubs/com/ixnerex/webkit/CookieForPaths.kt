// Stand-in for the in-house webkit library, which no registry serves.
package com.ixnerex.webkit

/**
 * A cookie set only for the given URL paths.
 */
data class CookieForPaths(val name: String, val value: String, val paths: List<String>)
