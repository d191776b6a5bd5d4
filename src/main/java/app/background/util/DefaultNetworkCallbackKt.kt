/*
 * Registers a callback with the connectivity manager so it follows changes of the system's default
 * network.
 */
package app.background.util

import android.net.ConnectivityManager

internal fun ConnectivityManager.registerDefaultCallback(networkCallback: ConnectivityManager.NetworkCallback) {
    return registerDefaultNetworkCallback(networkCallback)
}
