/*
 * Trip mode contract: reloadData suspends and takes an outside scope, and the other methods report
 * availability and record whether trip mode is showing.
 */
package com.ixnerex.whitelabel.commons.tripMode

import kotlinx.coroutines.CoroutineScope

interface TripModeManager {
    suspend fun reloadData(externalScope: CoroutineScope)
    fun tripModeIsAvailable(): Boolean
    fun canTripModeBeShown(): Boolean
    fun setShowingTripMode(isShowing: Boolean)
}
