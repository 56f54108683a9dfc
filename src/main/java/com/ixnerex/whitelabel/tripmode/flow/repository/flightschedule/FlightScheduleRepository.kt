package com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule

/**
 * The flight notifications scheduled for each trip, by tripId.
 */
interface FlightScheduleRepository {
    fun saveFlightNotification(tripId: String, notificationId: String)
    fun getFlightNotifications(tripId: String): Set<String>
    /** Wipes the notifications of tripId; a null tripId wipes those of every trip. */
    fun wipeAllFlightNotifications(tripId: String?, isUserAction: Boolean)
}
