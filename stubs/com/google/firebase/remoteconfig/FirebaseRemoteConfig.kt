// Stand-in for Firebase Remote Config, which no registry serves. It holds the values a console
// would publish (set with setRemoteValue) and activates them on fetchAndActivate; the app's
// defaults are given at each read.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {

    private val published = mutableMapOf<String, String>()
    private val active = mutableMapOf<String, String>()

    /** What publishing a value in the console does. */
    fun setRemoteValue(key: String, value: String) {
        published[key] = value
    }

    fun fetchAndActivate(onComplete: (Boolean) -> Unit) {
        active.clear()
        active.putAll(published)
        onComplete(true)
    }

    /** The active value, or null when the key is not set. */
    fun getValue(key: String): String? = active[key]

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
