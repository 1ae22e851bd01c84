/*
 * Drives a BluetoothEquipment scan by calling its BluetoothDiscoveryCallback directly with one
 * named remote device, and records what reaches the listener. Two reports of the same address in
 * one pass yield a single FoundDevice with the address, the BTLE transport and equipmentId as its
 * signalStrength. After cancelScan the same device is reported again, and performScan passes BTLE
 * to onProtocolDetected.
 */
package app.equipment.bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BluetoothEquipmentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aScannedDeviceIsReportedOncePerScanPass() {
        val found = mutableListOf<FoundDevice>()
        val transports = mutableListOf<Equipment2.ConnectionTransport?>()
        // Only onDeviceFound and onProtocolDetected record anything; the other callbacks stay
        // empty because nothing is asserted about them.
        val listener = object : BluetoothDiscoverer.EquipmentDiscoveryListener {
            override fun onEquipmentListUpdated(equipments: List<app.permissions.Equipment2>) {}
            override fun onEquipmentInfo(type: String?, data: String?) {}
            override fun onProtocolDetected(transport: Equipment2.ConnectionTransport?) { transports += transport }
            // The non-null assertion makes the test fail at once if the callback passes null.
            override fun onDeviceFound(device: FoundDevice?) { found += device!! }
            override fun onDiscoveryStopped() {}
            override fun onScanStarted() {}
            override fun onConnectionLost() {}
        }
        val discovery = BluetoothEquipment(context, listener)
        // 42 is asserted below as the found device's signalStrength, which ties that value to this
        // field.
        discovery.equipmentId = 42
        val scanResults = BluetoothDiscoveryCallback(discovery, listener)
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("Bike")

        scanResults.onDeviceFound(device)
        scanResults.onDeviceFound(device)
        val bike = found.single()
        assertEquals("00:11:22:33:44:55", bike.connectionString)
        assertEquals(Equipment2.ConnectionTransport.BTLE, bike.networkType)
        assertEquals(42, bike.signalStrength)

        // A new pass forgets the addresses seen, so the same device is reported again; stopping
        // tells the listener the transport that was searched.
        discovery.cancelScan()
        scanResults.onDeviceFound(device)
        assertEquals(2, found.size)
        discovery.performScan()
        assertEquals(listOf(Equipment2.ConnectionTransport.BTLE), transports)
    }
}
