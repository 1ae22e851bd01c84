package mapmode

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.core.TrainingMode
import app.core.TrainingState2
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import com.jalrilia.tunturiroutes.ProgramStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import testing.step
import testing.storeFtmsBike

@RunWith(RobolectricTestRunner::class)
class MapModeStartTest {
    /**
     * From the start with the stored bike: the map-mode list's link lists the backend stand-in's tracks, a track opens
     * its details, and its PLAY opens the training screen, whose strip shows the track's map; the ride starts as the
     * rider pedals and its distance follows the bike, on the screen too. PLAY before the details' sections came: the
     * screen loads them, and the track's first climb reaches the bike and the screen; the ride pauses as the rider stops
     * and goes on as the rider pedals again; its pause button holds the pause, and Back's summary finishes and uploads it.
     */
    @Test
    fun aMapTrackOpensFromItsListAndTrainsOnItsMap() {
        val (bike, device) = storeFtmsBike()
        // The bike answers each connection that the app opens to it.
        var gatts = 0
        val attach = { if (device.bluetoothGatts.size > gatts) { gatts = device.bluetoothGatts.size; bike.attach(device.bluetoothGatts.last()) } }
        // The backend stand-in stays up for the training (one that the start starts stops as the start returns).
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        val screens = ProgramStart.run(maxScreens = 2, secondsPerTap = 8, keepOpen = true, ready = { attach(); false },
            taps = listOf("com.example.training://all?type=MAP_MODE&sport=CYCLING", "Dolomites pass", "PLAY")) {}
        assertTrue(screens[2].texts.toString(), "compose: Dolomites pass" in screens[2].texts && "compose: Loire valley" in screens[2].texts)
        assertTrue(screens[3].texts.toString(), "compose: DOLOMITES PASS" in screens[3].texts)

        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        // PLAY before the details' sections came: the start hands over none.
        AgoraEngineWrapper.sections = emptyList()
        val training = Robolectric.buildActivity(TrainingActivity::class.java, intent).setup().get()
        // Waits (up to a minute of steps) for what is checked.
        fun until(check: () -> Boolean): Boolean { repeat(600) { if (!check()) step(attach) }; return check() }
        assertEquals(TrainingMode.MAP, training.trainingMode)
        val screen = training.supportFragmentManager.fragments.filterIsInstance<MapModeTrainingFragment3>().single()
        assertTrue(until { screen.childFragmentManager.fragments.any { it is MapModeFragment } })
        assertEquals(42, screen.viewModel.videoData.value!!.id)
        assertTrue(until { training.playManager.state == TrainingState2.STARTED })
        // The map page's view goes (its page detached) and comes back: the map's observers go and come with its view.
        val page = screen.childFragmentManager.fragments.filterIsInstance<MapModeFragment>().single()
        screen.childFragmentManager.beginTransaction().detach(page).commitNow()
        assertFalse(screen.viewModel.hasMates.hasObservers() || screen.viewModel.error.hasObservers())
        screen.childFragmentManager.beginTransaction().attach(page).commitNow()
        assertTrue(screen.viewModel.hasMates.hasObservers() && screen.viewModel.error.hasObservers())
        assertTrue(until { training.playManager.playData.startDistance > 50f })
        // The screen's figures follow the ride: its distance shows the meters ridden.
        assertTrue(screen.binding.distanceText.text.toString(), until { (screen.binding.distanceText.text.toString().toFloatOrNull() ?: 0f) > 50f })
        // The stand-in's track climbs 19.86 % in its first 1.4 km: the screen shows it, the bike's brake follows the grade.
        assertTrue(until { screen.binding.slopeText.text.toString() == "19" && bike.resistanceLevel > 10.0 })
        bike.cadence = 0
        assertTrue(until { training.playManager.paused })
        bike.cadence = 85
        assertTrue(until { !training.playManager.paused })
        // The pause button is the rider's pause: it holds while the rider pedals, and its summary's Resume goes on.
        screen.binding.pauseButton.performClick()
        repeat(50) { step(attach) }
        assertTrue(training.playManager.paused)
        assertTrue(until { training.findViewById<View>(R.id.summaryResume) != null })
        training.findViewById<View>(R.id.summaryResume).performClick()
        assertTrue(until { !training.playManager.paused })
        // Back shows the ride's summary, whose Finish uploads the ride and shows the final summary, whose Finish closes it.
        training.onBackPressed()
        assertTrue(until { training.findViewById<TextView>(R.id.summaryVideoName)?.text.toString() == "Dolomites pass" })
        training.findViewById<View>(R.id.summaryFinish).performClick()
        assertTrue(until { BackendStandIn.store(url)!!.activities.values.any { it.mode == "map" && it.sessions.isNotEmpty() } })
        assertTrue(until { training.findViewById<View>(R.id.summaryResume)?.visibility == View.GONE })
        training.findViewById<View>(R.id.summaryFinish).performClick()
        assertTrue(training.isFinishing)
        ProgramStart.close()
        BackendStandIn.stop(url)
        System.clearProperty("backend.url")
    }
}
