/*
 * Exercises AdditionalSensorHelperViewModel on a device profile set up by PickedDevice. helper()
 * builds the view model by hand, with an EquipmentRepository wired to the backend rule and to the
 * picked device's database, handler and EquipmentManager, and points it at the profile's stored
 * equipment. Three tests hand createEquipmentInProfile a FoundDevice and step the main looper. For
 * Bluetooth LE sensors they also attach a simulated sensor to the GATT client the app opens. They
 * then check the manager's driver type and the ProfileStatistic reading. A fourth test stores a
 * sensor row and checks that selecting another device emits exactly one dialog event naming that
 * row. idleUntil advances the clock while other threads do the GATT work.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import org.junit.After
import testing.closeAppSingletons
import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import app.core.AuthSessionStore
import androidx.lifecycle.viewModelScope
import app.data.db.EquipmentEntity
import com.jalrilia.compose.screens.onboarding.connexionSteps.EquipmentDiscoveryHelperViewModel
import kotlinx.coroutines.launch
import listeners.AdditionalSensorDiscoveryLauncher
import app.equipment.discovery3.HeartrateEquipment
import app.equipment.discovery3.SpeedCadenceEquipment
import app.fennetro.BikeCadenceEquipment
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
import stubs.devices.SimulatedCadenceSensor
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

    /**
     * Lazy, so it is built after the backend rule has started. JUnit makes a new test instance for
     * each test, so each test gets its own picked device.
     */
    private val picked by lazy { PickedDevice(backend.url) }

    /** The settings' sensor helper on the picked device's profile, as the app builds it. */
    private fun helper(): AdditionalSensorHelperViewModel {
        val database = picked.database
        // The same session preferences go both to AuthSessionStore and to the view model.
        val preferences = picked.context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val repository = EquipmentRepository(TestApp.monitoring, TestApp.config(), AuthSessionStore(preferences, picked.handler),
            TestApp.signedInRetrofit(backend.url).create(EquipmentApi::class.java), database.equipmentDao, database.jalriliaProfileDao)
        // jalriliaEquipment is set after construction. The !! makes the helper fail at once if the
        // picked profile has no stored equipment.
        return AdditionalSensorHelperViewModel(TestApp.config(), picked.handler, TestApp.monitoring, repository, preferences,
            picked.manager, database.jalriliaProfileDao, database.equipmentDao)
            .apply { jalriliaEquipment = repository.getByProfileId(picked.manager.profileId)!! }
    }

    @Test
    fun addedHeartRateSensorIsStoredConnectedAndRead() {
        val viewModel = helper()
        val database = picked.database
        val profileId = picked.manager.profileId
        val adapter = (picked.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // Bluetooth on, the LE feature and the scan and connect permissions are set before the
        // sensor is added, so the driver's scan and connect are allowed.
        shadowOf(adapter).setEnabled(true)
        shadowOf(picked.context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // This address is the FoundDevice's unique id and also the key for the shadow remote
        // device below.
        val strap = SimulatedHeartRateStrap("AA:BB:CC:DD:EE:02")

        // As the sensor discovery (SensorDiscoveryListener) hands it over: serialized parameters, heart-rate code 2, type 6.
        val params = """{"networkType":"BTLE","sensorType":"HEARTRATE","deviceName":"HR strap","bluetoothDevice":"${strap.address}"}"""
        // The heart-rate code 2 is passed again to createEquipmentInProfile. The address given
        // here is what the manager's first entry must report as uniqueId.
        val found = FoundDevice(params, "HR strap", ConnectionTransport.BTLE, 2, strap.address, 1, false, sensorType = 6)
        viewModel.createEquipmentInProfile(found, 2, database.jalriliaProfileDao.getById(profileId)!!)
        // One idle runs what the call posted to the main looper before the GATT client is looked
        // for.
        shadowOf(Looper.getMainLooper()).idle()
        val device = shadowOf(adapter.getRemoteDevice(strap.address))
        // Waits until the app's connect appears as a BluetoothGatt on the shadow device, since the
        // strap cannot send readings before that.
        idleUntil { device.bluetoothGatts.isNotEmpty() }
        strap.attach(device.bluetoothGatts.last())
        // Waiting for 72, the value asserted below, shows that a reading passed through the driver
        // into ProfileStatistic.
        idleUntil { ProfileStatistic.getInstance().heartRate == 72 }
        // Detached before the checks so the simulator stops notifying; the values already stored
        // stay readable.
        strap.detach()

        assertEquals(strap.address, picked.manager.firstEntry?.uniqueId)
        // The added sensor must be the manager's secondary equipment, beside the profile's primary
        // one.
        assertTrue(picked.manager.secondaryEquipment is HeartrateEquipment)
        assertEquals(72, ProfileStatistic.getInstance().heartRate)
    }

    /** An ANT+ cadence sensor gets its driver (app/fennetro) from the manager, and its cadence reaches the training. */
    @Test
    fun addedAntCadenceSensorIsConnectedAndRead() {
        val viewModel = helper()
        val profileId = picked.manager.profileId

        // As the ANT+ search hands it over: the device number of the cadence sensor in range (85 rpm), code 12, type 4 (cadence).
        val found = FoundDevice("10103", "Cadence 10103", ConnectionTransport.ZALRETO, 12, "10103", 1, false, sensorType = 4)
        // No adapter or simulator is set up here. The device number string serves as the
        // parameters, the name suffix and the unique id, and code 12 is passed again as for the
        // heart-rate case.
        viewModel.createEquipmentInProfile(found, 12, picked.database.jalriliaProfileDao.getById(profileId)!!)
        // Gives a fixed second of main-looper time for the driver to connect and report, with no
        // polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(picked.manager.cadenceEquipment is BikeCadenceEquipment)
        assertEquals(85, ProfileStatistic.getInstance().cadence)
    }

    /** A Bluetooth LE cadence sensor (code 3): the sensor connector decodes its crank revolutions and the cadence reaches the training. */
    @Test
    fun addedBleCadenceSensorIsConnectedAndRead() {
        val viewModel = helper()
        val adapter = (picked.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(picked.context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val sensor = SimulatedCadenceSensor("AA:BB:CC:DD:EE:03")

        val params = """{"networkType":"BTLE","sensorType":"BIKE_CADENCE","deviceName":"Cadence","bluetoothDevice":"${sensor.address}"}"""
        // Uses the same sensorType 4 as the ANT+ test, but with code 3 and the BTLE transport. The
        // manager's cadence driver type then differs, as the assertion below checks.
        val found = FoundDevice(params, "Cadence", ConnectionTransport.BTLE, 3, sensor.address, 1, false, sensorType = 4)
        viewModel.createEquipmentInProfile(found, 3, picked.database.jalriliaProfileDao.getById(picked.manager.profileId)!!)
        shadowOf(Looper.getMainLooper()).idle()
        val device = shadowOf(adapter.getRemoteDevice(sensor.address))
        idleUntil { device.bluetoothGatts.isNotEmpty() }
        sensor.attach(device.bluetoothGatts.last())
        // The cadence is derived from crank revolutions, so it can land just under 60. Waiting for
        // 59 or more, together with the 1.0 tolerance below, accepts any value from 59 to 61.
        idleUntil { ProfileStatistic.getInstance().cadence >= 59 }
        sensor.detach()

        assertTrue(picked.manager.cadenceEquipment is SpeedCadenceEquipment)
        assertEquals(60.0, ProfileStatistic.getInstance().cadence.toDouble(), 1.0)
    }

    /** A KICKR (product code 0, a power sensor) picked beside a stored power sensor asks to replace that one. */
    @Test
    fun aKickrBesideAStoredPowerSensorAsksToReplaceIt() {
        val viewModel = helper()
        val profileId = picked.manager.profileId
        // helper() sets neither profileId nor additionalSensorDiscoveryLauncher, so this test sets
        // both before selecting a device.
        viewModel.profileId = profileId
        viewModel.additionalSensorDiscoveryLauncher = AdditionalSensorDiscoveryLauncher(picked.context, viewModel)
        // Stores an existing non-primary sensor row with device id 14 on the same profile; the
        // dialog must name this row.
        picked.database.equipmentDao.insert(EquipmentEntity().apply {
            name = "Power"; connectionString = "{}"; deviceId = 14; uniqueId = "AA:BB:CC:DD:EE:14"; equipmentType = "sensor"
            this.profileId = profileId; isPrimaryForProfile = false
        })
        val events = mutableListOf<AdditionalSensorHelperViewModel.DialogEvent>()
        // The collector is launched before the selection, so an event that is emitted only once is
        // not missed.
        viewModel.viewModelScope.launch { viewModel.dialogEvents.collect { events += it } }
        // Idles so the collector has started before the selection below.
        shadowOf(Looper.getMainLooper()).idle()

        // Product code 0 with an empty JSON parameter object. No simulator is attached, since only
        // the dialog decision is checked.
        val kickr = FoundDevice("{}", "KICKR", ConnectionTransport.BTLE, 0, "AA:BB:CC:DD:EE:10", 1, false)
        viewModel.onDeviceSelected(EquipmentDiscoveryHelperViewModel.ConnectionRequest(picked.context, kickr))
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails on zero events or on more than one, and the cast fails on any other event
        // type.
        val shown = events.single() as AdditionalSensorHelperViewModel.DialogEvent.ShowDialogExists
        assertEquals(14, shown.jalriliaEquipment.deviceId)
    }

    /** Steps the clock until [done]: the sensor connector's GATT callback and queue run on their own threads. */
    private fun idleUntil(done: () -> Boolean) {
        // Runs at most 300 rounds of 100 ms main-looper time, about 30 s of looper time, then
        // returns without failing, so the caller's next assert reports the timeout.
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The short real sleep lets the other threads make progress between looper steps.
            Thread.sleep(10)
        }
    }
}
