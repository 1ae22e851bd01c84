/*
 * Drives a DCEllipticalTrainer over a faked GATT link: a GattWriter holding a Robolectric gatt, a
 * BlePeripheral marked connected, and one writable, notifying characteristic in a random service.
 * Enabling info polling and reporting the discovered services starts the requests; the test waits
 * for the first write, then feeds a 30-byte reply split into notifications of 20 and 10 bytes. The
 * reply holds two checksummed frames, and the assertions check that both reach sportData, the hot
 * key status and the incline.
 */
package com.cynovia.privitix

import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import ble.central.BlePeripheral
import ble.central.GattWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DCCommandHandlerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /**
     * Sums bytes[from until to] as signed values and keeps the low 8 bits, which gives the
     * trailing checksum byte of each frame.
     */
    private fun checksum(bytes: ByteArray, from: Int, to: Int) = bytes.copyOfRange(from, to).sum().toByte()

    @Test
    fun polledConsoleInfoArrivingInTwoNotificationsFillsTheEllipticalSportData() {
        val device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:05")
        val writer = GattWriter(context)
        val gatt = device.connectGatt(context, false, object : BluetoothGattCallback() {})
        writer.gatts[device] = gatt
        // Setting the state directly marks the peripheral connected without any connection taking
        // place.
        val peripheral = BlePeripheral(context, device, writer).apply { state = BluetoothProfile.STATE_CONNECTED }
        val console = BluetoothGattCharacteristic(
            UUID.randomUUID(),
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        val service = BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(console) }

        val elliptical = DCEllipticalTrainer("EL", device.address)
        elliptical.mPeripheral = peripheral
        elliptical.setEnableGetInfoValue(true)
        elliptical.peripheralDidDiscoverServices(peripheral, arrayOf(service), 0)

        // The handler polls every 300 ms; the console 5 info request (0xf0 then 0xac or 0xe4) goes out.
        val deadline = System.currentTimeMillis() + 3000
        // Waits on the wall clock, up to 3 seconds, for any bytes to be written to the gatt.
        while (shadowOf(gatt).latestWrittenBytes == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val request = shadowOf(gatt).latestWrittenBytes
        // Only the header byte is checked, since the second byte differs between consoles.
        assertEquals(0xf0.toByte(), request[0])

        // watt 120, 12.5 km/h, 60 rpm, 33 kcal, 1.5 km, level 4, hot key 1, then the incline frame (0xf4, 3).
        val response = ByteArray(30)
        response[0] = 0xf0.toByte(); response[1] = 0xbc.toByte()
        // Each value fits in one byte with the byte before it left zero; the 125 and the 15 are in
        // tenths and come out as 12.5 km/h and 1.5 km.
        response[5] = 120; response[7] = 125; response[9] = 60; response[11] = 33; response[13] = 15
        response[14] = 4; response[24] = 1
        // Bytes 0 to 24 add to 240 + 188 + 120 + 125 + 60 + 33 + 15 + 4 + 1 = 786, and 786 mod 256
        // = 18.
        response[25] = checksum(response, 0, 25)
        response[26] = 0x10; response[27] = 0xf4.toByte(); response[28] = 3
        // The second frame is 0x10, 0xf4, 3, then 16 + 244 + 3 = 263, and 263 mod 256 = 7.
        response[29] = checksum(response, 26, 29)
        // The first notification ends inside the first frame, so the trainer has to hold those 20
        // bytes until the rest arrive.
        elliptical.peripheralDidUpdateValueForCharacteristic(peripheral, console, response.copyOfRange(0, 20))
        elliptical.peripheralDidUpdateValueForCharacteristic(peripheral, console, response.copyOfRange(20, 30))

        val data = elliptical.sportData
        assertEquals(120, data.watt)
        assertEquals(12.5f, data.currentSpeedKmPerHour, 0.01f)
        assertEquals(60, data.currentRPM)
        assertEquals(33, data.currentSessionCumulativeKCal)
        assertEquals(1.5f, data.currentSessionCumulativeKM, 0.01f)
        assertEquals(4, data.torqueResistanceLevel)
        assertEquals(3, data.mIncline)
        assertEquals(1, elliptical.hotKeyStatus)
        // Info polling is still enabled after the reply has been handled.
        assertTrue(elliptical.canGetInfoValue())
    }
}
