package com.ixnerex.whitelabel.tripmode.services.provider

import com.ixnerex.whitelabel.tripmode.domain.model.TripModeModel
import com.ixnerex.whitelabel.tripmode.log.Log
import kotlinx.coroutines.CoroutineScope

/**
 * The trip-mode model carries no image URLs (its entry shows text only), so there is nothing to
 * fetch; this only logs the step.
 */
object TripModeImagePreloader {
    fun preloadTripModeImages(model: TripModeModel, externalScope: CoroutineScope) {
        Log.d("TRIP_MODE", "ImagePreloader :: no images to preload for trip ${model.tripId}")
    }
}
