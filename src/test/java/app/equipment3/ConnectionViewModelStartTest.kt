/*
 * Seeds a profile named Run with wheel circumference 2288 and one primary treadmill entity, stores
 * its id as currentProfileId, and connects the EquipmentManager. After startConnection and an idle
 * looper, the wheel size, machine type, profile name and the handler's sport must all follow from
 * that seeded data.
 */
package app.equipment3

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import app.sensor.MachineType
import app.settings.ApplicationStateHandler
import app.ui.selection.WheelSize
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.training.JalriliaSport
import equipment.EquipmentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.PreferencesHelper
import testing.TestApp
import testing.closeAppSingletons

/** A connection screen's view model starts from the current profile: its wheel, its equipment's type and sport, a data presenter to connect with. */
@RunWith(RobolectricTestRunner::class)
class ConnectionViewModelStartTest {
    /**
     * Resets the app singletons this test fills, such as the database and EquipmentManager, so
     * later tests do not see its profile.
     */
    @After
    fun close() = closeAppSingletons()

    @Test
    fun startsFromTheCurrentProfileAndConnects() {
        val context: Context = ApplicationProvider.getApplicationContext()
        val database = JalriliaDatabase.getInstance(context)
        // A circumference of 2288 is expected to come back below as WheelSize.ISO54_622.
        val profileId = database.jalriliaProfileDao.insertAndGetId(JalriliaProfile().apply { name = "Run"; wheelCircumference = 2288f })
        database.equipmentDao.insert(EquipmentEntity().apply {
            name = "Treadmill"; deviceId = 0; isPrimaryForProfile = true; this.profileId = profileId
            // TYPE_TREADMILL with activityType 2 is what the asserts expect to map to
            // MachineType.TREADMILL and the running sport.
            equipmentType = "TYPE_TREADMILL"; activityType = 2; connectionString = ""; uniqueId = ""
        })
        // commit is synchronous, so the id is stored before the manager below is initialized.
        PreferencesHelper.getPreferences(context).edit().putLong("currentProfileId", profileId).commit()
        val manager = EquipmentManager.getInstance().apply { init(context); connectEquipment() }
        val handler = ApplicationStateHandler(TestApp.monitoring)

        val model = EquipmentConnectionViewModel(TestApp.config(), handler, database.jalriliaProfileDao,
            context.getSharedPreferences("p09", Context.MODE_PRIVATE), manager)
        model.startConnection()
        // Idling lets work that startConnection posted to the main looper finish before the state
        // is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(WheelSize.ISO54_622, model.wheelSize.value)
        assertEquals(MachineType.TREADMILL, model.equipmentType.value)
        assertEquals(JalriliaSport.RUNNING, handler.state.value.environmentSport)
        assertEquals("Run", model.state.value.profileName)
    }
}
