package mapmode

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.core.TrainingMode
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.tunturiroutes.ProgramStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.step
import testing.storeFtmsBike

@RunWith(RobolectricTestRunner::class)
class MapModeStartTest {
    /**
     * From the start with the stored bike: the map-mode list's link lists the backend stand-in's tracks, a track opens
     * its details, and its PLAY opens the training on the track's map.
     */
    @Test
    fun aMapTrackOpensFromItsListAndTrainsOnItsMap() {
        storeFtmsBike()
        val screens = ProgramStart.run(maxScreens = 2, secondsPerTap = 8, keepOpen = true,
            taps = listOf("com.example.training://all?type=MAP_MODE&sport=CYCLING", "Dolomites pass", "PLAY")) {}
        assertTrue(screens[2].texts.toString(), "compose: Dolomites pass" in screens[2].texts && "compose: Loire valley" in screens[2].texts)
        assertTrue(screens[3].texts.toString(), "compose: DOLOMITES PASS" in screens[3].texts)

        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        val training = Robolectric.buildActivity(TrainingActivity::class.java, intent).setup().get()
        repeat(20) { step() }
        assertEquals(TrainingMode.MAP, training.trainingMode)
        assertTrue(training.supportFragmentManager.fragments.any { it is MapModeFragment })
        ProgramStart.close()
    }
}
