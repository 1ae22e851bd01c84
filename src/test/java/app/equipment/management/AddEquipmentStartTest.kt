package app.equipment.management

import com.jalrilia.tunturiroutes.ProgramStart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddEquipmentStartTest {
    /**
     * Settings (the profile's rewards icon) > My equipment > Add equipment lists the machine types; a bike and Next
     * open the brand step with the catalogue's bike brands (one signed-in start a JVM).
     */
    @Test
    fun aBikeAndNextOpenTheBrandStep() {
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 8, ready = { "compose: Newest" in it },
            taps = listOf("Profile", "Rewards", "My equipment", "Add equipment", "BIKE", "Next")) {}

        assertTrue(screens.last().texts.toString(), screens.size == 8 && "compose: ROWING MACHINE" in screens[5].texts)
        assertTrue(screens[7].texts.toString(), "compose: ARDENT" in screens[7].texts && "compose: ROWING MACHINE" !in screens[7].texts)
    }
}
