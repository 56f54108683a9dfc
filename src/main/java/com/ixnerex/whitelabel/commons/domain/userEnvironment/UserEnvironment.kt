package com.ixnerex.whitelabel.commons.domain.userEnvironment

import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.services.AppDefaultSharedPreferences
import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager

/**
 * Keeps the last Derbia status fetched for the user in the preferences.
 */
class UserEnvironment(private val preferences: PreferenceManager = AppDefaultSharedPreferences) {

    /** An empty status (null tripStatus) when none is stored. */
    fun readLastUserDerbiaStatus(): DerbiaStatus =
        preferences.getObject(LAST_DERBIA_STATUS_KEY, DerbiaStatus::class) ?: DerbiaStatus()

    /**
     * Overwrites the stored status under the same key; readLastUserDerbiaStatus then returns it.
     */
    fun saveLastUserDerbiaStatus(status: DerbiaStatus) {
        preferences.saveObject(LAST_DERBIA_STATUS_KEY, status)
    }

    private companion object {
        /**
         * Renaming the key makes saved statuses unreadable, and reads fall back to an empty
         * status.
         */
        const val LAST_DERBIA_STATUS_KEY = "last_user_derbia_status"
    }
}
