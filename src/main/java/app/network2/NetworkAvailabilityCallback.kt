/*
 * Keeps NetworkMonitor.networks in step with network callbacks, reporting Connected on each
 * available network and Disconnected only once the last tracked network is lost.
 */
package app.network2

import android.net.ConnectivityManager
import android.net.Network

internal class NetworkAvailabilityCallback(
    private val onStateChanged: (ConnectionState) -> Unit,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        // The membership check keeps duplicates out when a network is reported available again.
        if (network !in NetworkMonitor.networks) NetworkMonitor.networks.add(network)
        onStateChanged(ConnectionState.Connected)
    }

    override fun onLost(network: Network) {
        NetworkMonitor.networks.remove(network)
        // If this is the last network, update the state
        if (NetworkMonitor.networks.isEmpty()) {
            onStateChanged(ConnectionState.Disconnected)
        }
    }
}
