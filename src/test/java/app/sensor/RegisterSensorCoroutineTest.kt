package app.sensor

import org.junit.After
import testing.closeAppSingletons
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.data.db.EquipmentEntity
import app.network.EquipmentApi
import app.settings.ApplicationStateHandler
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp

/** Adding a sensor: the backend gets it under the protocol of its type, and the local record is marked registered. */
@RunWith(RobolectricTestRunner::class)
class RegisterSensorCoroutineTest {
    @After
    fun close() = closeAppSingletons()

    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun sensorIsRegisteredUnderItsProtocolAndMarkedLocally(): Unit = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val database = JalriliaDatabase.getInstance(context)
        val store = AuthSessionStore(context.getSharedPreferences("session", 0), ApplicationStateHandler(TestApp.monitoring))
        val repository = EquipmentRepository(TestApp.monitoring, TestApp.config(), store,
            TestApp.signedInRetrofit(backend.url).create(EquipmentApi::class.java), database.equipmentDao, database.jalriliaProfileDao)
        val heartRate = Equipment2.EquipmentType3.ZALRETO_HEARTRATE
        val equipment = EquipmentEntity().apply {
            // deviceId carries the heart-rate type's id, while equipmentType is left empty.
            name = "Strap"; connectionString = "c"; uniqueId = "HR-42"; equipmentType = ""; deviceId = heartRate.typeId
        }
        // The id returned by insert is copied onto the entity, so the later comparisons match the
        // stored row.
        equipment.equipmentId = database.equipmentDao.insert(equipment)
        // The found device shares the entity's connection string and serial.
        val device = FoundDevice("c", "Strap", Equipment2.ConnectionTransport.ANT, 0, "HR-42", connected = false, sensorType = 2)

        // Queries again on each call, so it reflects the rows as they are after registration.
        val unregistered = { database.equipmentDao.getAll().map { it as EquipmentEntity } }
        assertTrue(unregistered().any { it.equipmentId == equipment.equipmentId })

        // registerSensorCoroutine runs as the body of a flow, and toList collects that flow to
        // completion.
        flow { registerSensorCoroutine(repository, equipment, device) }.toList()

        val sent = BackendStandIn.store(backend.url)!!.users.values.first { it.username == "alice" }.sensors.single()
        assertEquals(heartRate.technicalName, sent.get("protocol").asString)
        assertEquals("HR-42", sent.get("serial").asString)
        assertEquals("speed", sent.get("sensor_type").asString)
        // getAll lists the records still to register: the sensor leaves it.
        assertTrue(unregistered().none { it.equipmentId == equipment.equipmentId })
    }
}
