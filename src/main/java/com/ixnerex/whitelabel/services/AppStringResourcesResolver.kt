package com.ixnerex.whitelabel.services

import android.content.Context
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver

/**
 * Resolves a key as the name of a string resource of the app; an unknown key is returned as is.
 */
class AppStringResourcesResolver(private val context: Context) : StringResourcesResolver {

    override fun resolveLocale(key: String): String {
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id != 0) context.getString(id) else key
    }
}
