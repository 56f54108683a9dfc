/*
 * Forwards trip mode events from the application's event bus to its listener. The constructor
 * reads AbstractApplication.instance, so the Application's onCreate must have run first.
 */
package com.ixnerex.whitelabel.commons.ui.observers

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/**
 * Tells its listener of every "TRIP_MODE" event on the event bus.
 */
class TripModeObserver {

    interface TripModeListener {
        fun onTripModeEvent()
    }

    private var listener: TripModeListener? = null

    init {
        // Events that arrive before setTripModeListener reach no one, because the listener is
        // still null.
        AbstractApplication.instance.applicationServices.eventBus.subscribe {
            // Exact string comparison, so "trip_mode" does not match.
            if (it.dbEvent == "TRIP_MODE") listener?.onTripModeEvent()
        }
    }

    fun setTripModeListener(listener: TripModeListener) {
        this.listener = listener
    }
}
