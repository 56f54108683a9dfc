package com.ixnerex.whitelabel.utils.connectionCheck

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object ConnectionCheckImpl {

    /** True when the active network offers internet access. */
    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
