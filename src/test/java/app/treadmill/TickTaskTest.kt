/*
 * Covers two treadmill paths. A single TickTask run adds one second of travel at the current speed
 * and notifies listeners. A connected treadmill is also checked to write its start commands to the
 * write characteristic, even when the notify characteristic comes first in the service.
 */
package app.treadmill

import android.Manifest
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.os.Looper
import app.ble.BleProtocol
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.EquipmentCore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class TickTaskTest {
    @Test
    fun eachTickAddsOneSecondOfTravelAndPublishesTheTreadmillReading() {
        val treadmill = BleTreadmill(RuntimeEnvironment.getApplication(), "AA:BB:CC:DD:EE:07")
        var readings = 0
        treadmill.listeners += object : Equipment2.Listener {
            override fun onDataChanged(equipment: Equipment2) { readings++ }
        }

        // At 18 km/h, one second covers 18 / 3.6 = 5 m, which is the distance expected after one
        // tick.
        treadmill.speedKmh = 18f
        TickTask(treadmill).run()
        assertEquals(5f, treadmill.distance, 0.001f)
        // the reading that the listeners hear of
        val reading: EquipmentCore = treadmill
        assertEquals(5f, reading.distance, 0.001f)
        assertEquals(18f, reading.speed, 0.001f)
        assertFalse(treadmill.idle)
        // Each tick notifies the listeners once.
        assertEquals(1, readings)

        // Standing still: nothing is added and the treadmill counts as idle.
        treadmill.speedKmh = 0f
        // At zero speed a tick adds nothing and marks the treadmill idle.
        TickTask(treadmill).run()
        assertEquals(5f, treadmill.distance, 0.001f)
        assertTrue(treadmill.idle)
    }

    @Test
    fun startReachesATreadmillWhoseNotifyCharacteristicIsListedBeforeItsWriteOne() {
        // Without BLUETOOTH_CONNECT, the connect below would not reach the GATT.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val treadmill = BleTreadmill(RuntimeEnvironment.getApplication(), "AA:BB:CC:DD:EE:08")
        val protocol = treadmill.bleManager.protocol
        // As the scan does once it finds the treadmill.
        protocol.connect(arrayListOf(treadmill.deviceAddress))
        val deadline = System.currentTimeMillis() + 60_000
        // Connecting runs off the test thread, so the test polls for up to 60 s until a connection
        // is listed.
        while (protocol.connections.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val gatt = protocol.connections.single()
        // The treadmill's one service: its notify characteristic, then its write characteristic.
        val service = BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ))
        service.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"),
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        // The shadow GATT reports this service when the app discovers services.
        shadowOf(gatt).addDiscoverableService(service)
        // Once connected, the app discovers the services and picks the characteristics.
        shadowOf(gatt).notifyConnection(treadmill.deviceAddress)

        // The finally block disconnects even when the assertion fails.
        try {
            treadmill.start()
            shadowOf(Looper.getMainLooper()).idle()

            // The last of the start commands went out on the write characteristic.
            assertArrayEquals(BleProtocol.hexToBytes("5b0202025d"), shadowOf(gatt).latestWrittenBytes)
        } finally {
            treadmill.disconnect()
        }
    }
}
