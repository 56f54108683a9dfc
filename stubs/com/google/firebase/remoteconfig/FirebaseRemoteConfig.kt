// Stand-in for Firebase Remote Config, which no registry serves. It holds the app's defaults and
// the values a console would publish (set with setRemoteValue), and activates those on
// fetchAndActivate.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {

    private val defaults = mutableMapOf<String, String>()
    private val published = mutableMapOf<String, String>()
    private val active = mutableMapOf<String, String>()

    fun setDefaults(values: Map<String, String>) {
        defaults.putAll(values)
    }

    /** What publishing a value in the console does. */
    fun setRemoteValue(key: String, value: String) {
        published[key] = value
    }

    fun fetchAndActivate(onComplete: (Boolean) -> Unit) {
        active.clear()
        active.putAll(published)
        onComplete(true)
    }

    /** The active value, else the default, or null when the key is not set. */
    fun getValue(key: String): String? = active[key] ?: defaults[key]

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
