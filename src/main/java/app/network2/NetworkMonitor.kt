/*
 * Holds the shared list of tracked networks and reports Connected when any network's capabilities
 * include internet, else Disconnected.
 */
package app.network2

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

internal object NetworkMonitor {
    val networks = arrayListOf<Network>()

    fun ConnectivityManager.getConnectionState(): ConnectionState {
        var connectionState: ConnectionState = ConnectionState.Disconnected

        allNetworks.forEach { network ->
            getNetworkCapabilities(network)?.run {
                if (hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    connectionState = ConnectionState.Connected
                }
            }
        }

        return connectionState
    }
}
