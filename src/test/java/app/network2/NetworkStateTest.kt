/*
 * Checks the connection state two ways. A NetworkAvailabilityCallback is fed availability events
 * by hand for two shadow networks and reports states to a listener. The getConnectionState
 * extension is called on Robolectric's ConnectivityManager after every network has been removed.
 */
package app.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.test.core.app.ApplicationProvider
import app.network2.NetworkMonitor.getConnectionState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class NetworkStateTest {
    private val connectivityManager =
        ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Test
    fun stateFollowsTheNetworksThatComeAndGo() {
        val states = mutableListOf<ConnectionState>()
        // The listener records every state the callback emits, in order.
        val callback = NetworkAvailabilityCallback { states.add(it) }
        // The networks get distinct ids so the callback can tell which one comes or goes.
        val wifi: Network = ShadowNetwork.newInstance(1)
        val cell: Network = ShadowNetwork.newInstance(2)

        callback.onAvailable(wifi)
        callback.onAvailable(cell)
        // Four events are expected to give three states, so one of the two middle events must emit
        // nothing.
        callback.onLost(wifi)
        // The state turns Disconnected only once the last network is lost.
        callback.onLost(cell)

        assertEquals(listOf(ConnectionState.Connected, ConnectionState.Connected, ConnectionState.Disconnected), states)
    }

    @Test
    fun noNetworkMeansDisconnected() {
        // With no networks registered there is no active network to report on.
        shadowOf(connectivityManager).clearAllNetworks()
        assertEquals(ConnectionState.Disconnected, connectivityManager.getConnectionState())
    }
}
