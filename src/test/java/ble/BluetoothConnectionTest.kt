/*
 * Exercises BluetoothConnection's connect, loss and retry bookkeeping by calling its callbacks by
 * hand instead of through a radio. The test connects, feeds onDeviceConnected and onDisconnected
 * directly, and checks isConnected, reconnecting and the order in which the subclass hook and the
 * registered listeners hear of each event.
 */
package ble

import android.bluetooth.BluetoothAdapter
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jalrilia.equipment.Equipment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BluetoothConnectionTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun connectionIsReportedAndALostDeviceIsRetried() {
        val events = mutableListOf<String>()
        // Overriding the hook puts it in the same event list, so its position relative to the
        // listener calls can be asserted.
        val connection = object : BluetoothConnection(context, "00:11:22:33:44:55") {
            override fun onConnected() { events.add("hook") }
        }
        connection.listeners.add(object : Equipment2.Listener {
            override fun onConnected(equipment: Equipment2) { events.add("connected") }
            override fun onDisconnected(equipment: Equipment2) { events.add("disconnected") }
        })
        connection.connect()
        connection.onDeviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"))
        assertTrue(connection.isConnected)
        assertFalse(connection.reconnecting)

        // A device lost while connecting is on starts the retry loop again.
        connection.onDisconnected()
        assertFalse(connection.isConnected)
        assertTrue(connection.reconnecting)

        // Stopping ends the loop: a later loss is not retried.
        connection.disconnect()
        connection.onDisconnected()
        assertFalse(connection.reconnecting)
        // Listeners hear of the connection before the subclass hook runs, and both losses reach
        // them, including the one after disconnect that starts no retry.
        assertEquals(listOf("connected", "hook", "disconnected", "disconnected"), events)
        connection.release()
    }
}
