/*
 * Exercises the EquipmentManager singleton against a JalriliaDatabase. It loads the current
 * profile's stored equipment, builds a driver for the primary entry and forwards a training slope
 * to the console as a broadcast. Each test writes a profile and its equipment rows, then calls
 * init before connectEquipment or switchProfile. The singleton and the database instance outlive a
 * single test, so close clears the profile and drops the database instance before the next one.
 */
package equipment

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.dalletia.DalletiaBikeEquipment
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import app.equipment.ble2.BleBike
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.protocol.embedded.Dalletia.AnPlusCtrlBean
import json.JsonParser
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
        // Nulling the static instance makes the next getInstance open a fresh database instead of
        // returning the closed one.
        JalriliaDatabase.instance = null
    }

    @Test
    fun currentProfileEquipmentIsConnectedAndTakesTheSlope() {
        val profileId = database.jalriliaProfileDao.insertAndGetId(JalriliaProfile().apply { name = "Console" })
        val equipmentDao = database.equipmentDao
        equipmentDao.insert(EquipmentEntity().apply {
            // This row is flagged primary for the profile, so it becomes primaryEquipment; the
            // second row has no flag and lands in firstEntry.
            name = "Bike console"; deviceId = 135; isPrimaryForProfile = true; this.profileId = profileId
            equipmentType = "TYPE_BIKE"; connectionString = ""; uniqueId = ""
        })
        equipmentDao.insert(EquipmentEntity().apply {
            name = "Strap"; deviceId = 1; this.profileId = profileId
            equipmentType = "heartRate"; connectionString = "AA:BB"; uniqueId = "AA:BB"
        })
        // The current profile is found through this preference key. commit writes it
        // synchronously, so the value is in place before init runs.
        PreferencesHelper.getPreferences(context).edit().putLong("currentProfileId", profileId).commit()

        manager.init(context)
        manager.connectEquipment()

        assertEquals("Console", manager.getProfileName())
        assertEquals("Bike console", manager.getEquipmentName())
        assertEquals("Strap", manager.firstEntry?.name)
        // Only one secondary device is stored, so the second slot stays empty while the device
        // count covers both rows.
        assertNull(manager.secondEntry)
        assertTrue(manager.primaryEquipment is DalletiaBikeEquipment)
        assertEquals(2, manager.getDeviceCount())

        // The training's slope reaches the console as a control broadcast.
        manager.setTargetSlope(5f)
        // The last broadcast the application sent is the control message.
        val sent = shadowOf(context as android.app.Application).broadcastIntents.last()
        assertEquals("com.anplus.running.ctrl", sent.action)
        // A slope of 5 appears as 50 in the JSON, because the incline is sent in tenths.
        assertTrue(sent.getStringExtra("anplus_string_running_ctrl_json")!!.contains("50"))
    }

    @Test
    fun aSlopeSetsOnlyTheConsolesInclineTarget() {
        // Drives the console driver directly, with no manager and no database involved.
        DalletiaBikeEquipment(context).setFeatureValue(Equipment2.EquipmentFeature.FEATURE_SLOPE, 5f)

        // The slope is the incline in tenths; the speed and level targets stay unset (-1).
        val json = shadowOf(context as android.app.Application).broadcastIntents.last().getStringExtra("anplus_string_running_ctrl_json")!!
        // Parses the broadcast's JSON back into the control bean so that each target field can be
        // checked.
        val sent = JsonParser().fromJson(AnPlusCtrlBean::class.java, json)
        assertEquals(50f, sent.tgIncline)
        assertEquals(-1f, sent.tgSpeed)
        assertEquals(-1f, sent.tgLevel)
    }

    @Test
    fun equipmentRegisteredInOnboardingReachesItsFamilysDriver() {
        // As onboarding stores it: the found device's code (a trainer that DeviceChecker checks by
        // BleTrainer's service), its address and the machine type.
        val profileId = database.jalriliaProfileDao.insertAndGetId(JalriliaProfile().apply { name = "Bike" })
        database.equipmentDao.insert(EquipmentEntity().apply {
            name = "Console"; deviceId = 68; isPrimaryForProfile = true; this.profileId = profileId
            equipmentType = "TYPE_BIKE"; connectionString = "12:34:56:78:9A:BC"; uniqueId = "12:34:56:78:9A:BC"
        })
        manager.init(context)

        // Here switchProfile, not connectEquipment, is what loads the profile's equipment and
        // builds its driver.
        manager.switchProfile(PreferencesHelper.getPreferences(context), profileId)

        // The stored code 68 with type TYPE_BIKE resolves to the BleBike driver, which is bound to
        // the stored address.
        val driver = manager.primaryEquipment as BleBike
        assertEquals("12:34:56:78:9A:BC", driver.deviceAddress)
        // started shows that the driver was launched as part of the profile switch.
        assertTrue(driver.started)
    }
}
