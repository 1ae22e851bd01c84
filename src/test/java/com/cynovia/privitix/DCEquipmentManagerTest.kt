/*
 * Runs DCEquipmentManager against a SimulatedFtmsBike from scan to power command. The callback
 * stops the scan and connects as soon as equipment is discovered; the test then attaches the
 * simulator to the gatt the central manager opened for that address. It checks the connected
 * bike's name and readings, and a target power command's acknowledgement. The main looper is idled
 * between steps so posted work runs before each check.
 */
package com.cynovia.privitix

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.devices.SimulatedFtmsBike
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DCEquipmentManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /**
     * Runs main-looper tasks due within the given seconds; with 0 only the tasks due now run.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun scannedFtmsBikeIsConnectedReadAndTakesTheTargetPower() {
        shadowOf(adapter).setEnabled(true)
        val simulated = SimulatedFtmsBike("AA:BB:CC:DD:EE:01")

        val manager = DCEquipmentManager.getInstance()
        val connected = mutableListOf<DCEquipment>()
        manager.setCallBack(object : DCEquipmentManager.DCEquipmentManagerCallback {
            override fun equipmentManagerDidInitialized() {}
            override fun equipmentManagerDidDiscoverEquipment(equipment: DCEquipment) {
                manager.stopScanEquipments()
                manager.connectEquipment(equipment.address)
            }
            override fun equipmentManagerDidLostEquipment(equipment: DCEquipment) {}
            override fun equipmentManagerDidConnectEquipment(equipment: DCEquipment) { connected += equipment }
            override fun equipmentManagerDidDisconnectEquipment(equipment: DCEquipment) {}
            override fun equipmentManagerDidUnBound() {}
        })
        manager.initialize(context)
        idle()
        simulated.advertise(adapter)
        manager.scanEquipments()
        idle()

        // The gatt comes from CentralManager's GattWriter for the bike's address; attaching the
        // simulator to it lets its answers reach the bike.
        val gatt = ble.central.CentralManager.instance.gattWriter.getGatt(adapter.getRemoteDevice(simulated.address))
        simulated.attach(gatt)
        idle(2)
        val bike = connected.single() as DCBike
        assertEquals("FTMS bike", bike.name)
        // The 85 rpm comes from the simulated bike; the test never sets it.
        assertEquals(85, bike.sportData.currentRPM)
        assertEquals(simulated.power, bike.sportData.watt)
        assertEquals(simulated.speed.toFloat(), bike.sportData.currentSpeedKmPerHour, 0.01f)

        // A target power goes out on the control point; the bike acknowledges it and then reports it.
        var succeeded = false
        bike.ftmsCommandHandler.sendPowerCommand(150.0, onSuccess = { succeeded = true })
        idle(2)
        assertTrue(succeeded)
        // After the acknowledgement, the bike's own data reports 150 W.
        assertEquals(150, bike.sportData.watt)
        simulated.detach()
    }
}
