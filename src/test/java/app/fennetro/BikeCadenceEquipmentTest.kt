package app.fennetro

import android.content.Context
import android.os.Looper
import app.core.AuthSessionStore
import app.network.EquipmentApi
import app.sensor.EquipmentRepository
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.AdditionalSensorHelperViewModel
import com.jalrilia.equipment.Equipment2.ConnectionTransport
import com.jalrilia.equipment.FoundDevice
import equipment.ProfileStatistic
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.PickedDevice
import testing.TestApp
import testing.closeAppSingletons
import java.time.Duration

/** An ANT+ cadence sensor added to a profile gets its driver from the equipment manager, and its cadence reaches the training. */
@RunWith(RobolectricTestRunner::class)
class BikeCadenceEquipmentTest {
    @After
    fun close() = closeAppSingletons()

    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun addedAntCadenceSensorIsConnectedAndRead() {
        val picked = PickedDevice(backend.url)
        val database = picked.database
        val preferences = picked.context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val repository = EquipmentRepository(TestApp.monitoring, TestApp.config(), AuthSessionStore(preferences, picked.handler),
            TestApp.signedInRetrofit(backend.url).create(EquipmentApi::class.java), database.equipmentDao, database.jalriliaProfileDao)
        val viewModel = AdditionalSensorHelperViewModel(TestApp.config(), picked.handler, TestApp.monitoring, repository, preferences,
            picked.manager, database.jalriliaProfileDao, database.equipmentDao)
        val profileId = picked.manager.profileId
        viewModel.jalriliaEquipment = repository.getByProfileId(profileId)!!

        // As the ANT+ search hands it over: the device number of the cadence sensor in range (85 rpm), code 12, type 4 (cadence).
        val found = FoundDevice("10103", "Cadence 10103", ConnectionTransport.ZALRETO, 12, "10103", 1, false, sensorType = 4)
        viewModel.createEquipmentInProfile(found, 12, database.jalriliaProfileDao.getById(profileId)!!)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(picked.manager.cadenceEquipment is BikeCadenceEquipment)
        assertEquals(85, ProfileStatistic.getInstance().cadence)
    }
}
