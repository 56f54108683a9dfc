package com.ixnerex.whitelabel.commons.services

import com.ixnerex.whitelabel.services.AppDefaultSharedPreferences
import java.util.UUID

/**
 * The installation's id (uow), made on the first run and kept in the app's preferences.
 */
object InstallationContext {
    private const val UOW_KEY = "installation_uow"
    private var newInstallation = false

    /**
     * lazy is synchronized by default, so only one id is generated per process.
     */
    private val uowValue: String by lazy {
        AppDefaultSharedPreferences.getProperty(UOW_KEY) ?: UUID.randomUUID().toString().also {
            newInstallation = true
            AppDefaultSharedPreferences.saveProperty(UOW_KEY, it)
        }
    }

    fun getUow(): String = uowValue

    fun getNewInstallation(): Boolean {
        // Read first so the lazy initializer has run. The flag is true only in the run that
        // generated and stored the id.
        uowValue
        return newInstallation
    }
}
