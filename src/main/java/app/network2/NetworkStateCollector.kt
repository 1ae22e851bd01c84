/*
 * Bridges connectivity callbacks into a coroutine producer of ConnectionState. It registers a
 * NetworkAvailabilityCallback for internet-capable networks, sends the state computed from all
 * current networks, then suspends until the channel closes and unregisters the callback.
 */
package app.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.network2.NetworkMonitor.getConnectionState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class NetworkStateCollector(private val context: Context) {
    suspend fun collect(
        collector: ProducerScope<ConnectionState>
    ) {

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // trySend does not suspend, so callbacks never block; its result is ignored.
        val send: (ConnectionState) -> Unit = {
            collector.trySend(it)
        }

        val networks = NetworkMonitor.networks

        val networkCallback = NetworkAvailabilityCallback(onStateChanged = send)

        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            networkCallback
        )

        // Send the current state immediately after registering the callback
        collector.trySend(connectivityManager.getConnectionState())

        // awaitClose keeps collect suspended; unregistering here stops callbacks after the
        // consumer cancels.
        collector.awaitClose {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }
}
