package com.ixnerex.whitelabel.tripmode.services.provider

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.tripmode.domain.model.ContentPrefetch
import com.ixnerex.whitelabel.tripmode.log.Log
import java.io.File
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Downloads each voucher into cacheDir/trip_mode_vouchers (file name: the url's hash), one
 * coroutine per url in externalScope; a voucher already there is not fetched again.
 */
object TripModeVouchersPreloader {

    fun preloadTripModeVouchers(contentPrefetch: List<ContentPrefetch>, externalScope: CoroutineScope) {
        val folder = File(AbstractApplication.getInstance().cacheDir, "trip_mode_vouchers")
        contentPrefetch.mapNotNull { it.url }.forEach { url ->
            externalScope.launch(Dispatchers.IO) {
                val file = File(folder, Integer.toHexString(url.hashCode()))
                if (file.exists()) return@launch
                try {
                    folder.mkdirs()
                    URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                } catch (e: IOException) {
                    Log.d("TRIP_MODE", "VouchersPreloader :: $url not preloaded: ${e.message}")
                }
            }
        }
    }
}
