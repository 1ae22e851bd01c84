/*
 * Creates two profiles in the real database. The first gets a primary row and a sensor row, and
 * the second gets one primary row. The first is marked current in the preferences and
 * EquipmentManager is connected on it. EquipmentDetailsViewModel.deleteEquipment then runs and the
 * main looper is idled. Afterwards the manager, the stored current id and the tables must show the
 * first profile gone and the second untouched.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.data.db.EquipmentEntity
import app.data.db.JalriliaProfile
import app.settings.ApplicationStateHandler
import com.jalrilia.api.helper.db.JalriliaDatabase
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

/** The equipment details' delete: the current profile is let go, and its row and its equipment rows deleted. */
@RunWith(RobolectricTestRunner::class)
class EquipmentDeleteTest {
    @After
    fun close() = closeAppSingletons()

    @Test
    fun deletingTheCurrentEquipmentClearsItsProfileAndItsEquipment() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val database = JalriliaDatabase.getInstance(context)
        // insertAndGetId returns the new row ids, which are destructured into current and other.
        val (current, other) = listOf("Bike", "Rower").map { database.jalriliaProfileDao.insertAndGetId(JalriliaProfile().apply { name = it }) }
        // Creates three rows: a primary and a non-primary row for current, and a primary row for
        // other. isPrimaryForProfile is the inverse of the sensor flag.
        for ((profile, sensor) in listOf(current to false, current to true, other to false)) database.equipmentDao.insert(EquipmentEntity().apply {
            name = "Item"; profileId = profile; isPrimaryForProfile = !sensor; connectionString = ""; uniqueId = ""; equipmentType = ""
        })
        val preferences = PreferencesHelper.getPreferences(context)
        // commit() writes synchronously, so the id is stored before the manager is set up.
        preferences.edit().putLong("currentProfileId", current).commit()
        // init followed by connectEquipment gives the manager a current profile for the delete to
        // release.
        val manager = EquipmentManager.getInstance().apply { init(context); connectEquipment() }
        val model = EquipmentDetailsViewModel(TestApp.config(), ApplicationStateHandler(TestApp.monitoring),
            database.jalriliaProfileDao, preferences, manager)

        model.deleteEquipment()
        // The looper is idled so any work the delete posted to the main thread has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()

        // -1 means no profile, both for the manager and for the stored id, and the manager must
        // hold no devices. getLong also defaults to -1, so a removed key passes too.
        assertEquals(listOf(-1L, -1L, 0L), listOf(manager.profileId, preferences.getLong("currentProfileId", -1), manager.deviceCount.toLong()))
        // getById returns null for the deleted profile, while the other profile keeps its name.
        assertEquals(listOf(null, "Rower"), listOf(current, other).map { database.jalriliaProfileDao.getById(it)?.name })
        // Equipment row counts: none left for current, and its single row for other.
        assertEquals(listOf(0, 1), listOf(current, other).map { database.equipmentDao.findByProfileId(it).size })
    }
}
