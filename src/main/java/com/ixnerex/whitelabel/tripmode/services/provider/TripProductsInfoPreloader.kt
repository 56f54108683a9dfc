package com.ixnerex.whitelabel.tripmode.services.provider

import android.content.Context
import com.ixnerex.whitelabel.tripmode.log.Log
import kotlinx.coroutines.CoroutineScope

/**
 * No products-info service is reachable from the app, so there is nothing to fetch; this only logs
 * the step.
 */
object TripProductsInfoPreloader {
    fun preloadTripProductsInfo(context: Context, tripId: String, externalScope: CoroutineScope) {
        Log.d("TRIP_MODE", "ProductsInfoPreloader :: no products info to preload for trip $tripId")
    }
}
