/*
 * Returns the connectivity manager's current default network, or null when none is active.
 */
package app.background.util

import android.net.ConnectivityManager
import android.net.Network

internal fun ConnectivityManager.activeNetwork(): Network? {
    return activeNetwork
}
