/*
 * Thin wrappers over ConnectivityManager that read a network's capabilities and remove a network
 * callback.
 */
package app.background.util

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

internal fun ConnectivityManager.networkCapabilitiesOf(network: Network?): NetworkCapabilities? {
    return getNetworkCapabilities(network)
}

/**
 * Kotlin prefers member functions over extensions, so this call reaches the platform method and
 * not itself.
 */
internal fun NetworkCapabilities.hasCapability(capability: Int): Boolean {
    return hasCapability(capability)
}


internal fun ConnectivityManager.unregisterCallback(networkCallback: ConnectivityManager.NetworkCallback) {
    return unregisterNetworkCallback(networkCallback)
}
