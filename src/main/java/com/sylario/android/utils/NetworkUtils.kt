/*
 * Reports whether the device has an active network carried over Wi-Fi, cellular, Ethernet or a
 * VPN.
 */
package com.sylario.android.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    /**
     * True when there is an active network over Wi-Fi, mobile data, Ethernet or a VPN.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        // A missing connectivity service counts as offline.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val network = connectivityManager.activeNetwork ?: return false
        // Capabilities can be null if the network went away after activeNetwork was read.
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Any one of these transports is enough; a network with none of the four gives false.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }
}
