package equipment

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.dalletia.DalletiaBikeEquipment
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import com.jalrilia.api.helper.db.JalriliaDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.PreferencesHelper

@RunWith(RobolectricTestRunner::class)
class EquipmentManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = JalriliaDatabase.getInstance(context)
    private val manager = EquipmentManager.getInstance()

    @After
    fun close() {
        manager.clearCurrentProfile()
        database.close()
        JalriliaDatabase.instance = null
    }

    @Test
    fun currentProfileEquipmentIsConnectedAndTakesTheSlope() {
        val profileId = database.jalriliaProfileDao.insertAndGetId(JalriliaProfile().apply { name = "Console" })
        val equipmentDao = database.equipmentDao
        equipmentDao.insert(EquipmentEntity().apply {
            name = "Bike console"; deviceId = 135; isPrimaryForProfile = true; this.profileId = profileId
            equipmentType = "TYPE_BIKE"; connectionString = ""; uniqueId = ""
        })
        equipmentDao.insert(EquipmentEntity().apply {
            name = "Strap"; deviceId = 1; this.profileId = profileId
            equipmentType = "HR"; connectionString = "AA:BB"; uniqueId = "AA:BB"
        })
        PreferencesHelper.getPreferences(context).edit().putLong("currentProfileId", profileId).commit()

        manager.init(context)
        manager.connectEquipment()

        assertEquals("Console", manager.getProfileName())
        assertEquals("Bike console", manager.getEquipmentName())
        assertEquals("Strap", manager.firstEntry?.name)
        assertNull(manager.secondEntry)
        assertTrue(manager.primaryEquipment is DalletiaBikeEquipment)
        assertEquals(2, manager.getDeviceCount())

        // The training's slope reaches the console as a control broadcast.
        manager.setTargetSlope(5f)
        val sent = shadowOf(context as android.app.Application).broadcastIntents.last()
        assertEquals("com.anplus.running.ctrl", sent.action)
        assertTrue(sent.getStringExtra("anplus_string_running_ctrl_json")!!.contains("50"))
    }
}
