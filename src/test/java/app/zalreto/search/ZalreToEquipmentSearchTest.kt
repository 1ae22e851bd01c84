package app.zalreto.search

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.fennetro.PowerEquipment
import com.dsi.ant.plugins.antplus.pccbase.AntPlusRadio
import com.jalrilia.equipment.BluetoothDiscoverer
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ZalreToEquipmentSearchTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun antSensorsAreFoundByTypeAndAPowerMeterIsRead() {
        val found = mutableListOf<FoundDevice>()
        val listener = object : BluetoothDiscoverer.EquipmentDiscoveryListener {
            override fun onEquipmentListUpdated(equipments: List<app.permissions.Equipment2>) {}
            override fun onEquipmentInfo(type: String?, data: String?) {}
            override fun onProtocolDetected(transport: Equipment2.ConnectionTransport?) {}
            override fun onDeviceFound(device: FoundDevice?) { found += device!! }
            override fun onDiscoveryStopped() {}
            override fun onScanStarted() {}
            override fun onConnectionLost() {}
        }
        // A power search (the search opens on cancelScan) reports only the power meter in range.
        val search = ZalreToEquipmentSearch(context, listener, Equipment2.TechnoType.ZALRETO_BIKE_POWER)
        search.cancelScan()
        shadowOf(Looper.getMainLooper()).idle()
        val meter = found.single()
        assertEquals(Equipment2.ConnectionTransport.ZALRETO, meter.networkType)
        assertEquals(15, meter.signalStrength)
        assertEquals(listOf(meter.connectionString), search.foundAddresses)

        // A heart-rate search finds only the strap, reported as a heart-rate sensor (its search priority).
        found.clear()
        ZalreToEquipmentSearch(context, listener, Equipment2.TechnoType.ZALRETO_HEARTRATE).cancelScan()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(25 to 6), found.map { it.signalStrength to it.sensorType })

        val power = PowerEquipment(context, meter.connectionString.toInt())
        power.connect()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The readings as the training reads them (the meter's own fields of those names hide them).
        val readings: Equipment2 = power
        assertTrue(readings.ready)
        assertEquals(180f, readings.power)
        assertEquals(85, readings.cadence)

        // The rider pushes harder: the next broadcasts carry it into the readings.
        val sensor = AntPlusRadio.sensors.first { it.deviceNumber == meter.connectionString.toInt() }
        sensor.power = 240f
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(240f, readings.power)

        // The meter goes out of range: its dead channel is dropped and the listeners hear of it.
        var lost = false
        readings.listeners.add(object : Equipment2.Listener {
            override fun onDisconnected(equipment: Equipment2) { lost = true }
        })
        AntPlusRadio.remove(sensor)
        assertTrue(lost)
        assertNull(power.powerPcc)
        power.disconnect()
        sensor.power = 180f
        AntPlusRadio.sensors.add(0, sensor)
    }
}
