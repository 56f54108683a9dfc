// Stand-in for the trips server, which can't be had here. It answers with the trips put into it
// (one trip's JSON per user id) and holds none at first.
package com.ixnerex.whitelabel.tripmode.server

import java.util.concurrent.ConcurrentHashMap

object TripsServer {

    private val trips = ConcurrentHashMap<String, String>()

    fun putTrip(userId: String, tripJson: String) {
        trips[userId] = tripJson
    }

    fun removeTrip(userId: String) {
        trips.remove(userId)
    }

    /** The user's trip as JSON, null when none was put. */
    fun getTrip(userId: String): String? = trips[userId]
}
