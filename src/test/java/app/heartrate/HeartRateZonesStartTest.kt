package app.heartrate

import com.jalrilia.tunturiroutes.ProgramStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class HeartRateZonesStartTest {
    /** Settings > Profile > Training zones: a typed maximum gives the zones shown and saved (PUT me/heartrate). */
    @Test
    fun aTypedMaximumGivesTheShownAndSavedZones() {
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        try {
            val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 10, secondsPerTap = 6,
                taps = listOf("com.example.training://settings", "Profile", "Training zones", "BPM=>190\n", "SAVE")) {}

            val typed = screens.first { "BPM=>190" in it.activity }.texts
            // 190, 171, 152, 133, 114 and 95 are 100 down to 50 percent of 190, in steps of ten.
            assertTrue(typed.toString(), listOf(190, 171, 152, 133, 114, 95).all { "compose field: $it" in typed })
            val saved = BackendStandIn.store(url)!!.users.values.single { it.username == "alice" }.heartRate
            // The zones are stored in ascending order, the reverse of the list shown on screen.
            assertEquals(listOf(95, 114, 133, 152, 171, 190), saved.getAsJsonArray("data").map { it.asJsonObject["bpm"].asInt })
        } finally {
            BackendStandIn.stop(url)
            System.clearProperty("backend.url")
        }
    }
}
