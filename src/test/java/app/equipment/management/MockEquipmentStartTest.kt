package app.equipment.management

import com.jalrilia.tunturiroutes.ProgramStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import stubs.server.str

@RunWith(RobolectricTestRunner::class)
class MockEquipmentStartTest {
    @get:Rule
    val backend = BackendStandInRule()

    /**
     * Settings > My equipment > Add equipment: the brand and model steps' Next are enabled once a brand and a model are
     * picked (a disabled one is not tapped), and the mock bike picked is registered on the backend and listed (one
     * signed-in start a JVM).
     */
    @Test
    fun theBrandAndModelStepsGoOnToTheRegisteredMock() {
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 8, secondsPerTap = 10, ready = { "compose: Newest" in it },
            taps = listOf("Profile", "Rewards", "My equipment", "Add equipment", "BIKE", "Next", "TESTS", "Next", "MOCK BIKE", "Next")) {}

        assertTrue(screens.last().texts.toString(), screens.last().activity.endsWith("after \"Next\"") && "compose: Mock bike" in screens.last().texts)
        assertEquals("device_105", BackendStandIn.store(backend.url)!!.findLogin("alice")!!.equipments.single().str("type"))
    }
}
