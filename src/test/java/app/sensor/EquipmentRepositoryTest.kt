package app.sensor

import org.junit.After
import testing.closeAppSingletons
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import app.network.EquipmentApi
import app.settings.ApplicationStateHandler
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.equipment.EquipmentException
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.TestApp

/** The onboarding's equipment catalogue, read through the app's EquipmentRepository from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class EquipmentRepositoryTest {
    @After
    fun close() = closeAppSingletons()

    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun catalogueComesAsBrandsWithTheirMachineLists(): Unit = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val database = JalriliaDatabase.getInstance(context)
        val store = AuthSessionStore(context.getSharedPreferences("session", 0), ApplicationStateHandler(TestApp.monitoring))
        val repository = EquipmentRepository(TestApp.monitoring, TestApp.config(), store,
            TestApp.retrofit(backend.url).create(EquipmentApi::class.java), database.equipmentDao, database.jalriliaProfileDao)

        // Asks for two machine types only, and single() expects the flow to emit exactly one list.
        val brands = repository.getAllEquipments(null, null, listOf("exerciseBike", "treadmill"), null).single()
        // single throws unless exactly one brand carries this name.
        val ardent = brands.single { it.name == "Ardent" }
        assertEquals(listOf("Smart Trainer One"), ardent.smart.map { it.name })
        assertEquals(listOf("Classic Bike 200"), ardent.classic.map { it.name })
        // The treadmill brand's one smart machine is compared as an Int with the enum's id.
        assertEquals(MachineType.TREADMILL.id, brands.single { it.name == "Strider" }.smart.single().machineType.toInt())
    }

    /** The start-up equipment step (MainViewModel's SyncEquipmentsTask): a primary equipment whose profile is gone fails it. */
    @Test
    fun startupCheckFailsOnAPrimaryEquipmentWithoutItsProfile(): Unit = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val database = JalriliaDatabase.getInstance(context)
        val store = AuthSessionStore(context.getSharedPreferences("session", 0), ApplicationStateHandler(TestApp.monitoring))
        val check = EquipmentProfileCheck(EquipmentRepository(TestApp.monitoring, TestApp.config(), store,
            TestApp.retrofit(backend.url).create(EquipmentApi::class.java), database.equipmentDao, database.jalriliaProfileDao))
        // insertAndGetId returns the new profile's id, which the first equipment row points to.
        val profileId = database.jalriliaProfileDao.insertAndGetId(JalriliaProfile().apply { name = "Bike" })
        database.equipmentDao.insert(EquipmentEntity().apply { name = "Console"; deviceId = 68; isPrimaryForProfile = true; this.profileId = profileId
            equipmentType = "TYPE_BIKE"; connectionString = "12:34"; uniqueId = "12:34" })
        // With the only primary equipment tied to an existing profile, the check's flow emits Unit
        // once.
        assertEquals(Unit, check().single())

        // Points at the id one past the inserted profile, which the test expects to have no row.
        database.equipmentDao.insert(EquipmentEntity().apply { name = "Old console"; deviceId = 68; isPrimaryForProfile = true; this.profileId = profileId + 1
            equipmentType = "TYPE_BIKE"; connectionString = "56:78"; uniqueId = "56:78" })
        // runBlocking is needed inside the lambda because assertThrows takes a plain function and
        // single() suspends.
        assertThrows(EquipmentException::class.java) { runBlocking { check().single() } }
    }
}
