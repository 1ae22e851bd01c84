/*
 * Drives onboarding discovery from start to finish under Robolectric. A signed-in component is
 * built on the backend rule's URL, and Bluetooth LE is switched on and permitted through shadows.
 * A SimulatedFtmsBike then advertises on the shadow adapter. startDiscovery fills the helper view
 * model's foundDevices, and DeviceFoundHandler acts on that single entry. The test then waits for
 * a GATT client on the bike's address and attaches the simulator to it. It checks that
 * EquipmentManager's primary equipment connects as a SlopeBikeDevice and that one equipment record
 * with the FTMS type and the chosen model id reaches the backend store. The simulator can only
 * attach once the app has opened its GATT, so the steps must run in this order.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.equipment.bike3.SlopeBikeDevice
import app.equipment3.startDiscovery
import app.sensor.MachineType
import com.google.firebase.FirebaseApp
import com.jalrilia.MainViewModel
import discovery.DiscoveryEntry
import equipment.EquipmentManager
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screen.OnboardingSettings
import stubs.devices.SimulatedFtmsBike
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.SignedInComponent
import testing.awaitMain
import testing.closeAppSingletons

/**
 * Adding the catalogue's FTMS bike: the discovery step's search finds the simulated bike, picking it registers it on
 * the backend stand-in under its protocol, and the equipment manager connects it with an FTMS driver.
 */
@RunWith(RobolectricTestRunner::class)
class FtmsBikeAddTest {
    @get:Rule
    val backend = BackendStandInRule()

    @get:Rule
    val host = HostActivityRule()

    @After
    fun close() = closeAppSingletons()

    @Test
    fun aFoundFtmsBikeIsRegisteredAndConnectedWithAnFtmsDriver() {
        val signedIn = SignedInComponent(backend.url)
        // The main activity's view model comes first at every start (its monitoring on Firebase, which the start brings up).
        if (FirebaseApp.getApps(signedIn.app).isEmpty()) FirebaseApp.initializeApp(signedIn.app)
        // The built model is thrown away; only the side effect of building it matters here.
        signedIn.model<MainViewModel>(MainViewModel::class.java.name)
        val adapter = (signedIn.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // The shadow adapter, the LE feature flag and the runtime permissions are all set before
        // discovery starts, so the scan started below finds Bluetooth on and permitted.
        shadowOf(adapter).setEnabled(true)
        shadowOf(signedIn.app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(signedIn.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // This address is the key used later to look up the shadow remote device whose GATT client
        // the bike attaches to.
        val bike = SimulatedFtmsBike("AA:BB:CC:DD:EE:01").apply { advertise(adapter) }

        // Type, brand and model as the onboarding keeps them.
        val brand = runBlocking { signedIn.component.equipmentRepositoryProvider.get().getAllEquipments(null, null, listOf("exerciseBike"), null).single() }
            .single { it.name == "Generic" }
        // Wrapped in mutableStateOf because startDiscovery and DeviceFoundHandler both take the
        // settings as state. The model and the type both come from the single Generic entry of the
        // exerciseBike catalogue, and that entry's single smart item is what the backend must
        // report as model_id.
        val settings = mutableStateOf(OnboardingSettings(onboardingSelectedMachineType = MachineType.EXERCISE_BIKE,
            onboardingSelectedEquipmentModel = brand, onboardingSelectedEquipmentType = brand.smart.single()))
        // Built through the same signed-in component, so its repositories talk to the backend
        // rule.
        val model = signedIn.model<OnboardingConnexionStepEquipmentDiscoveryHelperViewModel>(OnboardingConnexionStepEquipmentDiscoveryHelperViewModel::class.java.name)
        // A bare ComponentActivity set up by Robolectric gives discovery and the found-device
        // handler the activity they take.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The found-entry list passed here is new and never read afterwards; the results are read
        // from model.state instead.
        runBlocking { startDiscovery(mutableStateListOf<DiscoveryEntry>(), settings, activity, model) }
        // Waits on the main looper until the scan reports a device. single() below then fails if
        // more than one was found.
        awaitMain { model.state.value.foundDevices.isNotEmpty() }
        // Runs the handler for a picked device. This leads to the backend registration and the
        // manager connection awaited below.
        runBlocking { DeviceFoundHandler(model, activity, model.state.value.foundDevices.single(), settings).run() }

        val device = shadowOf(adapter.getRemoteDevice(bike.address))
        // The app's connect shows up as a BluetoothGatt recorded on the shadow device, and the
        // bike can only answer once one exists.
        awaitMain { device.bluetoothGatts.isNotEmpty() }
        // last() attaches to the most recently opened client if more than one was opened.
        bike.attach(device.bluetoothGatts.last())
        val manager = EquipmentManager.getInstance()
        // The connection is awaited first, and the type check then shows which driver the manager
        // chose for this bike.
        awaitMain { manager.primaryEquipment?.isConnected == true }
        assertTrue(manager.primaryEquipment is SlopeBikeDevice)
        // The registration reaches the backend asynchronously, so the store is polled before the
        // single equipment record is read.
        awaitMain { BackendStandIn.store(backend.url)!!.users.values.first { it.username == "alice" }.equipments.isNotEmpty() }
        val registered = BackendStandIn.store(backend.url)!!.users.values.first { it.username == "alice" }.equipments.single()
        // type holds the protocol key, and model_id holds the chosen smart model's id as a string.
        assertEquals("ble_fitness_machine", registered.get("type").asString)
        assertEquals(brand.smart.single().id.toString(), registered.get("model_id").asString)
        // Detaches the simulator from the GATT client so it stops feeding the app once the checks
        // are done.
        bike.detach()
    }
}
