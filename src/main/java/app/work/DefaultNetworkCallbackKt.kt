/*
 * Registers a callback that follows the system default network, passing it straight to
 * ConnectivityManager's own method.
 */
package app.work

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback

fun ConnectivityManager.registerDefaultNetworkCallback(networkCallback: NetworkCallback) 
        = registerDefaultNetworkCallback(networkCallback)
