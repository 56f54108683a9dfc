package com.ixnerex.whitelabel.services

import android.content.Context
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager
import kotlin.reflect.KClass

/**
 * The app's default shared preferences; objects are kept as JSON.
 */
object AppDefaultSharedPreferences : PreferenceManager {
    private val mapper = jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    private val preferences
        get() = AbstractApplication.getInstance().getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    override fun getProperty(key: String): String? = preferences.getString(key, null)

    override fun saveProperty(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    override fun <T : Any> getObject(key: String, type: KClass<T>): T? =
        getProperty(key)?.let { mapper.readValue(it, type.java) }

    override fun saveObject(key: String, value: Any) = saveProperty(key, mapper.writeValueAsString(value))
}
