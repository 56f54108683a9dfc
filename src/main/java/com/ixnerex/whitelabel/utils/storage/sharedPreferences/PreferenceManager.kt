package com.ixnerex.whitelabel.utils.storage.sharedPreferences

import kotlin.reflect.KClass

interface PreferenceManager {
    fun getProperty(key: String): String?
    fun saveProperty(key: String, value: String)
    fun <T : Any> getObject(key: String, type: KClass<T>): T?
    fun saveObject(key: String, value: Any)
}
