package app.equipment.management

import androidx.test.core.app.ApplicationProvider
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.tunturiroutes.ProgramStart
import equipment.EquipmentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.ftmsBike

@RunWith(RobolectricTestRunner::class)
class WheelSizeStartTest {
    /**
     * A bike on an ANT+ speed sensor (the stand-in's airspace) added from Add equipment: its details offer the wheel
     * size, and the size picked in the sheet is saved on its profile (one signed-in start a JVM).
     */
    @Test
    fun theWheelSizePickedInTheDetailsIsSaved() {
        ftmsBike(advertised = false) // Bluetooth on and its permissions granted
        ProgramStart.run(maxScreens = 2, secondsPerScreen = 8, secondsPerTap = 10, ready = { "compose: Newest" in it },
            taps = listOf("Profile", "Rewards", "My equipment", "Add equipment", "BIKE", "Next", "ARDENT", "Next",
                "CLASSIC BIKE 200", "Next", "BIKE_SPD", "Select your equipment to connect it.", "Next", "3#",
                "700 x 23C (2096 mm)", "650 x 23C 23-571 1944 mm 26 in", "SAVE")) {}

        val profile = JalriliaDatabase.getInstance(ApplicationProvider.getApplicationContext()).jalriliaProfileDao
            .getById(EquipmentManager.getInstance().profileId)
        assertEquals("Classic Bike 200" to 1944f, profile.name to profile.wheelCircumference)
    }
}
