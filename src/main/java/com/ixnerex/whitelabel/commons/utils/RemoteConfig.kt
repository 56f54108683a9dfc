package com.ixnerex.whitelabel.commons.utils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.serialization.GsonParser

/**
 * The app's remote configuration, read from Firebase Remote Config. JSON values are parsed with
 * Gson; a key that is not set reads as null or as the caller's default.
 */
object RemoteConfig {

    /**
     * Looked up on each access; the getter adds no caching.
     */
    private val firebaseRemoteConfig: FirebaseRemoteConfig
        get() = FirebaseRemoteConfig.getInstance()

    fun fetch(onComplete: (Boolean) -> Unit) = firebaseRemoteConfig.fetchAndActivate(onComplete)

    fun getString(key: String): String? = firebaseRemoteConfig.getValue(key)

    /**
     * Only "true" or "false" parse. "TRUE", "1" or "yes" give the default.
     */
    fun getBoolean(key: String, default: Boolean): Boolean = getString(key)?.toBooleanStrictOrNull() ?: default

    /**
     * For example, "42" gives 42, while "4.2" or "" gives the default.
     */
    fun getLong(key: String, default: Long): Long = getString(key)?.toLongOrNull() ?: default

    /**
     * With catchErrors a value that doesn't parse is logged and read as null; without it the
     * parse error reaches the caller.
     */
    fun <T> getObject(key: String, type: Class<T>, catchErrors: Boolean): T? {
        val json = getString(key) ?: return null
        return try {
            GsonParser.getGson().fromJson(json, type)
        } catch (e: RuntimeException) {
            if (!catchErrors) throw e
            // Logging needs the application's services, so this path works only after they exist.
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("RemoteConfig, invalid $key", e)
            null
        }
    }

    /**
     * Always catches errors, so a value that does not parse reads as null.
     */
    fun <T> getProperty(key: String, type: Class<T>): T? = getObject(key, type, true)
}
