package com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule

import android.content.Context
import com.ixnerex.whitelabel.tripmode.log.Log

/**
 * Keeps the notification ids of each trip as a string set under its tripId, in its own
 * SharedPreferences file.
 */
class FlightScheduleRepositoryImpl(context: Context) : FlightScheduleRepository {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun saveFlightNotification(tripId: String, notificationId: String) {
        preferences.edit().putStringSet(tripId, getFlightNotifications(tripId) + notificationId).apply()
    }

    override fun getFlightNotifications(tripId: String): Set<String> = preferences.getStringSet(tripId, null).orEmpty()

    override fun wipeAllFlightNotifications(tripId: String?, isUserAction: Boolean) {
        val editor = preferences.edit()
        if (tripId == null) editor.clear() else editor.remove(tripId)
        editor.apply()
        Log.d("TRIP_MODE", "Flight notifications wiped for ${tripId ?: "every trip"}, user action: $isUserAction")
    }

    companion object {
        private const val PREFERENCES_NAME = "trip_mode_flight_schedule"
    }
}
