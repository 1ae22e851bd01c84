package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import org.junit.After
import testing.closeAppSingletons
import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import app.core.AuthSessionStore
import app.equipment.discovery3.HeartrateEquipment
import app.network.EquipmentApi
import app.sensor.EquipmentRepository
import com.jalrilia.equipment.Equipment2.ConnectionTransport
import com.jalrilia.equipment.FoundDevice
import equipment.ProfileStatistic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.devices.SimulatedHeartRateStrap
import stubs.server.BackendStandInRule
import testing.PickedDevice
import testing.TestApp
import java.time.Duration

/**
 * A sensor added to a profile's equipment is stored beside it, gets its driver from the equipment
 * manager, and its readings reach the training's statistic.
 */
@RunWith(RobolectricTestRunner::class)
class AdditionalSensorHelperViewModelTest {
    @After
    fun close() = closeAppSingletons()

    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun addedHeartRateSensorIsStoredConnectedAndRead() {
        val picked = PickedDevice(backend.url)
        val database = picked.database
        val preferences = picked.context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val repository = EquipmentRepository(TestApp.monitoring, TestApp.config(), AuthSessionStore(preferences, picked.handler),
            TestApp.signedInRetrofit(backend.url).create(EquipmentApi::class.java), database.equipmentDao, database.jalriliaProfileDao)
        val viewModel = AdditionalSensorHelperViewModel(TestApp.config(), picked.handler, TestApp.monitoring, repository, preferences,
            picked.manager, database.jalriliaProfileDao, database.equipmentDao)
        val profileId = picked.manager.profileId
        viewModel.jalriliaEquipment = repository.getByProfileId(profileId)!!
        val adapter = (picked.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(picked.context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val strap = SimulatedHeartRateStrap("AA:BB:CC:DD:EE:02")

        // As the sensor discovery (SensorDiscoveryListener) hands it over: serialized parameters, heart-rate code 2, type 6.
        val params = """{"networkType":"BTLE","sensorType":"HEARTRATE","deviceName":"HR strap","bluetoothDevice":"${strap.address}"}"""
        val found = FoundDevice(params, "HR strap", ConnectionTransport.BTLE, 2, strap.address, 1, false, sensorType = 6)
        viewModel.createEquipmentInProfile(found, 2, database.jalriliaProfileDao.getById(profileId)!!)
        shadowOf(Looper.getMainLooper()).idle()
        val device = shadowOf(adapter.getRemoteDevice(strap.address))
        idleUntil { device.bluetoothGatts.isNotEmpty() }
        strap.attach(device.bluetoothGatts.last())
        idleUntil { ProfileStatistic.getInstance().heartRate == 72 }
        strap.detach()

        assertEquals(strap.address, picked.manager.firstEntry?.uniqueId)
        assertTrue(picked.manager.secondaryEquipment is HeartrateEquipment)
        assertEquals(72, ProfileStatistic.getInstance().heartRate)
    }

    /** Steps the clock until [done]: the sensor connector's GATT callback and queue run on their own threads. */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
