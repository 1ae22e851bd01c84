/*
 * Builds the onboarding discovery view model on the database, a signed-in API client aimed at
 * backend.url and the EquipmentManager singleton, then selects the Strider brand with a BTLE
 * FoundDevice. The test waits for a GATT connection to that address, adds the trainer service and
 * reports the link connected. It then waits for a primary equipment and checks the stored row and
 * the BleBike driver.
 */
package app.equipment.check

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.data.db.EquipmentEntity
import app.equipment.ble2.BleBike
import app.equipment.ble2.BleTrainer
import app.network.EquipmentApi
import app.sensor.EquipmentRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.compose.screens.onboarding.connexionSteps.EquipmentDiscoveryHelperViewModel.Event
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepEquipmentDiscoveryHelperViewModel.OnboardingDiscoverySelectedDevice
import com.jalrilia.equipment.Equipment2.ConnectionTransport
import com.jalrilia.equipment.FoundDevice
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
import stubs.server.BackendStandInRule
import testing.TestApp
import testing.closeAppSingletons

/** Onboarding's device pick: the compatibility check finds the trainer family's GATT service, then the device is registered. */
@RunWith(RobolectricTestRunner::class)
class DeviceCheckerTest {
    /**
     * The rule supplies backend.url, which the repository's Retrofit client below calls.
     */
    @get:Rule val backend = BackendStandInRule()

    /**
     * Resets the app singletons this test fills, such as the database and EquipmentManager, so
     * later tests do not see its rows.
     */
    @After
    fun close() = closeAppSingletons()

    /**
     * Polls condition for at most 10 seconds; on timeout it returns without failing, so the
     * assertions after it show what was missing.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Idling runs what is queued on the main looper, which would otherwise not run while
            // this thread sleeps.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun pickedTrainerWithItsServiceIsRegisteredAndGetsItsDriver() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val database = JalriliaDatabase.getInstance(context)
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val manager = EquipmentManager.getInstance().apply { init(context) }
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val repository = EquipmentRepository(TestApp.monitoring, TestApp.config(), AuthSessionStore(preferences, handler),
            TestApp.signedInRetrofit(backend.url).create(EquipmentApi::class.java), database.equipmentDao, database.jalriliaProfileDao)
        val model = OnboardingConnexionStepEquipmentDiscoveryHelperViewModel(manager, handler, preferences, repository, TestApp.monitoring, TestApp.config())
        // single() on the flow expects exactly one emission, and single { } on the list fails
        // unless exactly one entry is named Strider.
        val brand = runBlocking { repository.getAllEquipments(null, null, listOf("treadmill"), null).single() }.single { it.name == "Strider" }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val address = "12:34:56:78:9A:BC"
        // 68 and the address are what the stored entity must carry at the end.
        val device = FoundDevice(address, "Trainer", ConnectionTransport.BTLE, 68, "serial-2", 1, false)

        model.onEvent(Event.DeviceSelected(OnboardingDiscoverySelectedDevice(activity, device, brand, brand.smart.single())))
        val remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        // The GATT shadow exists only once the selection has opened a connection, so the service
        // can be added only after it appears.
        waitFor { shadowOf(remote).bluetoothGatts.isNotEmpty() }
        shadowOf(shadowOf(remote).bluetoothGatts.last()).addDiscoverableService(
            BluetoothGattService(BleTrainer.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY))
        // The service is added before the connected state is reported, so it is already in place
        // when the app discovers services on this connection.
        shadowOf(remote).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        waitFor { manager.primaryEquipment != null }

        val stored = database.equipmentDao.findByProfileId(manager.profileId).single() as EquipmentEntity
        assertEquals(68, stored.deviceId)
        assertEquals(address, stored.connectionString)
        assertTrue(manager.primaryEquipment is BleBike)
    }
}
