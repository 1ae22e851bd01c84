/*
 * Drives HardwareConnector end to end against a SimulatedHeartRateStrap on Robolectric's Bluetooth
 * shadows. Discovery reports the advertising strap, and a sensor connection is requested with its
 * params. The strap is then attached to the GATT the connector opens, and the heart-rate
 * capability's first reading is asserted. Each wait goes through idleUntil, which advances the
 * main looper and also gives other threads real time to run.
 */
package com.ralrevio.connector

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import com.ralrevio.connector.capabilities.Capability.CapabilityType
import com.ralrevio.connector.capabilities.Heartrate
import com.ralrevio.connector.conn.connections.SensorConnection
import com.ralrevio.connector.conn.connections.params.ConnectionParams
import com.ralrevio.connector.listeners.discovery.DiscoveryListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.devices.SimulatedHeartRateStrap
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HardwareConnectorTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /** Steps the clock until [done]: the connector's GATT callback and command queue run on their own threads. */
    private fun idleUntil(done: () -> Boolean) {
        // Runs at most 300 rounds of 100 ms looper time plus a 10 ms real sleep. On timeout it
        // returns silently, so the following first(), cast or assertion reports the failure.
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun scannedHeartRateStrapIsFoundAndItsHeartRateRead() {
        // Sets up the Bluetooth state that discovery runs against: an enabled adapter and the BLE
        // system feature.
        shadowOf(adapter).setEnabled(true)
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        // No watch companion app is installed, so binding its service fails, as on a phone without it.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(
            "com.idevicesllc.bluetooth.smart.IDE_BTS_Service.action_bind_external"
        )
        // Grants the location and Bluetooth scan and connect permissions before discovery or
        // connection starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
        )
        val strap = SimulatedHeartRateStrap("AA:BB:CC:DD:EE:02")

        val connector = HardwareConnector(context, object : HardwareConnector.Listener {
            override fun onHardwareConnectorStateChanged(networkType: HardwareConnectorTypes.NetworkType, state: HardwareConnectorEnums.HardwareConnectorState) {}
            override fun onFirmwareUpdateRequired(sensorConnection: SensorConnection, productName: String, version: String) {}
        })
        val found = mutableListOf<ConnectionParams>()
        connector.startDiscovery(object : DiscoveryListener {
            override fun onDeviceDiscovered(connectionParams: ConnectionParams) { found += connectionParams }
            override fun onDiscoveredDeviceLost(connectionParams: ConnectionParams) {}
            override fun onDiscoveredDeviceRssiChanged(connectionParams: ConnectionParams, rssi: Int) {}
        })
        strap.advertise(adapter)
        idleUntil { found.isNotEmpty() }
        val params = found.first()
        connector.stopDiscovery()

        val connection = connector.requestSensorConnection(params, null)
        // The shadow device records each GATT opened to this address, and the strap is attached to
        // the last one once it exists.
        val device = shadowOf(adapter.getRemoteDevice(strap.address))
        idleUntil { device.bluetoothGatts.isNotEmpty() }
        strap.attach(device.bluetoothGatts.last())
        // The capability only appears after the strap answers over GATT, so this wait must come
        // before the cast.
        idleUntil { connection.getCurrentCapability(CapabilityType.Heartrate) != null }
        val heartrate = connection.getCurrentCapability(CapabilityType.Heartrate) as Heartrate
        val readings = mutableListOf<Double>()
        // Readings arrive in events per minute; take(1) checks only the first one, although more
        // may follow.
        heartrate.addListener { readings += it.heartrate.asEventsPerMinute() }
        idleUntil { readings.isNotEmpty() }
        assertEquals(listOf(72.0), readings.take(1))
        strap.detach()
        connector.shutdown()
    }
}
