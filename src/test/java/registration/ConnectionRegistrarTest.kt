package registration

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.EquipmentApi
import app.sensor.EquipmentRepository
import app.sensor.MachineType
import app.settings.ApplicationStateHandler
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.compose.screens.onboarding.connexionSteps.DeviceConnectionViewModel
import com.jalrilia.equipment.Equipment2.ConnectionTransport
import com.jalrilia.equipment.FoundDevice
import equipment.EquipmentManager
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.TestApp

/** Onboarding: a device picked from the catalogue becomes the current equipment profile. */
@RunWith(RobolectricTestRunner::class)
class ConnectionRegistrarTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun pickedDeviceBecomesTheCurrentProfile() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val database = JalriliaDatabase.getInstance(context)
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val repository = EquipmentRepository(TestApp.monitoring, TestApp.config(), AuthSessionStore(preferences, handler),
            TestApp.signedInRetrofit(backend.url).create(EquipmentApi::class.java), database.equipmentDao, database.jalriliaProfileDao)
        val manager = EquipmentManager.getInstance().apply { init(context) }
        val viewModel = object : DeviceConnectionViewModel(manager, handler, preferences, repository, TestApp.monitoring, TestApp.config()) {}
        val brand = runBlocking { repository.getAllEquipments(listOf("ble"), null, null, null).single() }.single { it.name == "Strider" }
        val model = brand.smart.single()
        val device = FoundDevice("AA:BB:CC:DD:EE:FF", "Strider T1", ConnectionTransport.BT, 56, "serial-1", 1, false)
        var done = false

        viewModel.connectDevice(context, device, brand, model, model.machineType.toInt()) { done = true }
        shadowOf(Looper.getMainLooper()).idle()

        val profile = database.jalriliaProfileDao.getById(manager.profileId)
        assertEquals("Strider", profile.manufacturerName)
        val equipment = database.equipmentDao.findByProfileId(manager.profileId).single() as app.data.db.EquipmentEntity
        assertEquals(MachineType.TREADMILL.key, equipment.equipmentType)
        assertEquals("AA:BB:CC:DD:EE:FF", equipment.connectionString)
        assertTrue(equipment.isPrimaryForProfile && done)
    }
}
