package com.ixnerex.whitelabel.commons.utils

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import java.io.IOException

/**
 * Reads the JSON files that ship with the app in its assets.
 */
object JsonReader {

    /**
     * The text of assets/<key>.json, or null when the app has no such file.
     */
    fun getStringResource(key: String): String? = try {
        // Needs the application instance, so it fails before onCreate sets it. For example, key
        // "countries" opens countries.json.
        AbstractApplication.getInstance().assets.open("$key.json").bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        // Only I/O errors, such as a missing file, give null; other exceptions propagate.
        null
    }
}
