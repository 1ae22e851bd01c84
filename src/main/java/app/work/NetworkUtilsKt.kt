/*
 * Thin extensions over ConnectivityManager and NetworkCapabilities. They read a network's
 * capabilities, test one capability flag, and unregister a callback that was registered earlier.
 */
package app.work

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities

fun ConnectivityManager.getNetworkCapabilities(network: Network?): NetworkCapabilities? 
    = getNetworkCapabilities(network)

fun NetworkCapabilities.hasCapability(i: Int): Boolean 
    = hasCapability(i)

fun ConnectivityManager.unregisterNetworkCallback(networkCallback: NetworkCallback)
        = unregisterNetworkCallback(networkCallback)
