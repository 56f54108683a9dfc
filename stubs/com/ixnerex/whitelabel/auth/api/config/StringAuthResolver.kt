// Stand-in for the in-house auth library, which no registry serves.
package com.ixnerex.whitelabel.auth.api.config

interface StringAuthResolver {
    fun resolveLocale(key: String): String
}
