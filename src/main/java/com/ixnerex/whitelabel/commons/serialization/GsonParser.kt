package com.ixnerex.whitelabel.commons.serialization

import com.google.gson.Gson

/**
 * The app's one Gson instance.
 */
object GsonParser {

    /**
     * Gson is thread-safe, so one shared instance serves all callers.
     */
    private val gson = Gson()

    fun getGson(): Gson = gson
}
