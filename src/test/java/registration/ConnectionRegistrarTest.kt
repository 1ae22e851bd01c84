/*
 * Runs the onboarding device pick through PickedDevice against the BackendStandInRule server, then
 * reads back what it stored. The profile and the equipment are looked up by the manager's current
 * profile id. The test checks the stored type, the connection string, the primary flag and the
 * manager's view of the type. closeAppSingletons runs after each test.
 */
package registration

import org.junit.After
import testing.closeAppSingletons
import app.sensor.MachineType
import com.jalrilia.equipment.EquipmentCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.PickedDevice

/** Onboarding: a device picked from the catalogue becomes the current equipment profile. */
@RunWith(RobolectricTestRunner::class)
class ConnectionRegistrarTest {
    @After
    fun close() = closeAppSingletons()

    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun pickedDeviceBecomesTheCurrentProfile() {
        val picked = PickedDevice(backend.url)
        val database = picked.database
        val manager = picked.manager

        // The profile is fetched by the manager's current profile id, which links the pick to what
        // was stored.
        val profile = database.jalriliaProfileDao.getById(manager.profileId)
        assertEquals("Strider", profile.manufacturerName)
        // single requires exactly one equipment row for the profile; the cast gives access to its
        // entity fields.
        val equipment = database.equipmentDao.findByProfileId(manager.profileId).single() as app.data.db.EquipmentEntity
        // The stored type is the raw value from MachineType, not the EquipmentCore enum.
        assertEquals(MachineType.TREADMILL.type, equipment.equipmentType)
        // The equipment manager reads the stored type back by its equipment type name.
        assertEquals(EquipmentCore.EquipmentType.TYPE_TREADMILL, manager.equipmentType)
        assertEquals("AA:BB:CC:DD:EE:FF", equipment.connectionString)
        // Both the primary flag and the pick's completion must be true.
        assertTrue(equipment.isPrimaryForProfile && picked.done)
    }
}
