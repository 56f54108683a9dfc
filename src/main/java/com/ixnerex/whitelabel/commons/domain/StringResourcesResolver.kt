/*
 * Turns a key into a string through resolveLocale.
 */
package com.ixnerex.whitelabel.commons.domain

interface StringResourcesResolver {
    fun resolveLocale(key: String): String
}
