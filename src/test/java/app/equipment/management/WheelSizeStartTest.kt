package app.equipment.management

import androidx.test.core.app.ApplicationProvider
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.tunturiroutes.ProgramStart
import equipment.EquipmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.ftmsBike

@RunWith(RobolectricTestRunner::class)
class WheelSizeStartTest {
    /**
     * A bike on an ANT+ speed sensor (the stand-in's airspace) added from Add equipment: its details offer the wheel
     * size, and the size picked in the sheet is saved on its profile; then the details' delete icon (the 5th button,
     * after the notification prompt's two, back and rename), confirmed, deletes the profile and its equipment rows
     * and the list is empty (one signed-in start a JVM).
     */
    @Test
    fun theWheelSizePickedInTheDetailsIsSavedThenTheEquipmentDeleted() {
        ftmsBike(advertised = false) // Bluetooth on and its permissions granted
        val db = JalriliaDatabase.getInstance(ApplicationProvider.getApplicationContext())
        var id = 0L
        var saved: Pair<String, Float>? = null
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 8, secondsPerTap = 10, ready = { "compose: Newest" in it },
            taps = listOf("Profile", "Rewards", "My equipment", "Add equipment", "BIKE", "Next", "ARDENT", "Next",
                "CLASSIC BIKE 200", "Next", "BIKE_SPD", "Select your equipment to connect it.", "Next", "3#",
                "700 x 23C (2096 mm)", "650 x 23C 23-571 1944 mm 26 in", "SAVE", "5#Button", "OK")) {
            if ("after \"SAVE\"" in it) {
                id = EquipmentManager.getInstance().profileId
                saved = db.jalriliaProfileDao.getById(id).let { p -> p.name to p.wheelCircumference }
            }
        }

        assertEquals("Classic Bike 200" to 1944f, saved)
        assertEquals(0, db.jalriliaProfileDao.getAll().size + db.equipmentDao.findByProfileId(id).size)
        assertTrue(screens.last().texts.toString(), "compose: Add equipment" in screens.last().texts)
    }
}
