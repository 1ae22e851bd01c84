package cyrorio

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.challenge.ui.ChallengeItemUi
import androidx.test.core.app.ApplicationProvider
import app.core.TrainingMode
import app.core.TrainingState2
import app.equipment.bike3.SlopeBikeDevice
import com.jalrilia.profile.activities.objectif.BraleLioInput
import com.jalrilia.tunturiroutes.ProgramStart
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import equipment.EquipmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import testing.step
import testing.storeFtmsBike
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FreeRideStartTest {
    /**
     * With the stored FTMS bike connected at the start, the free ride opens the free ride screen: its target
     * buttons change the grade handed to the bike, its resistance buttons step the bike's brake, its time figures move
     * as the ride runs, its lap time from the target's change and its settings button opens the settings. It follows the bike from
     * the start (its power, 0 once the rider stops) and Back's summary finishes and uploads the ride. Alice has no subscription, so the browse entry (startCyroRio) answers with its
     * subscribers-only toast: the test starts the training as that entry does, behind the gate, with the
     * objective form's 30-minute objective, which the objective panel shows.
     */
    @Test
    fun theFreeRideScreenDrivesTheBikeAndItsFiguresMove() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val (bike, device) = storeFtmsBike()
        // The bike answers each connection that the app opens to it (the training opens its own).
        var gatts = 0
        val attach = { if (device.bluetoothGatts.size > gatts) { gatts = device.bluetoothGatts.size; bike.attach(device.bluetoothGatts.last()) } }
        val ready = { texts: List<String> -> attach(); gatts > 0 && "compose: Lakeside loop" in texts }
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, ready = ready, keepOpen = true) {}
        val equipment = EquipmentManager.getInstance().primaryEquipment as SlopeBikeDevice
        repeat(600) { if (!equipment.isConnected) step() }
        assertTrue(equipment.isConnected)

        AgoraEngineWrapper.reset()
        AgoraEngineWrapper.setMode(AgoraEngineWrapper.PlayEvent.FREE_RIDE)
        val intent = Intent(app, TrainingActivity::class.java).putExtra("training_mode", TrainingMode.FREE_RIDE)
            .putExtra("challenge_input", BraleLioInput(ChallengeItemUi.DURATION, 7, "30"))
        // The screen's period timer is a java.util.Timer: the test lets real time pass with the looper's.
        val run = { seconds: Long -> repeat(seconds.toInt() * 10) { Thread.sleep(100); attach(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        // A ride closed before its start (Back, the activity destroyed) stays closed when the rider then pedals.
        bike.cadence = 0
        val closed = Robolectric.buildActivity(TrainingActivity::class.java, intent).setup()
        run(2)
        closed.get().onBackPressed()
        assertTrue(closed.get().isFinishing)
        closed.pause().stop().destroy()
        bike.cadence = 85
        run(5)
        assertEquals(TrainingState2.READY_TO_START, closed.get().playManager.state)
        val activity = Robolectric.buildActivity(TrainingActivity::class.java, intent).setup().get()
        run(2)
        val ride = activity.trainingFragment as CyroRioFragment

        ride.binding.playButton.performClick()
        run(5)
        // Waits (up to 20 s) for what is checked.
        fun until(check: () -> Boolean): Boolean { repeat(20) { if (!check()) run(1) }; return check() }
        ride.binding.slopeUpButton.performClick()
        ride.binding.slopeUpButton.performClick()
        assertTrue(until { ride.playManager.playData.gradePercent == 2f })
        // The FTMS bike is interactive: each tick hands the driver the ride's target slope (the bike's
        // simulated grade), and the resistance buttons step the grade over it: the bike's brake follows.
        assertTrue(until { EquipmentManager.getInstance().primaryEquipment.slope == 2f && bike.resistanceLevel == 12.0 })
        ride.binding.resistanceUpButton.performClick()
        assertTrue(until { bike.resistanceLevel == 13.0 })
        // The screen follows the bike: its power at the new resistance, then 0 once the rider stops (the ride then pauses itself).
        assertTrue(until { ride.binding.textCurrentLap.text.toString() == bike.power.toString() })
        bike.cadence = 0
        assertTrue(until { ride.binding.textCurrentLap.text.toString() == "0" && ride.binding.textCurrentSpeed.text.toString() == "0.0" })
        bike.cadence = 85
        assertTrue(until { !ride.playManager.paused })
        assertNull(bike.targetPower)

        val total = ride.binding.textTotalSeconds.text.toString()
        assertTrue(until { total != ride.binding.textTotalSeconds.text.toString() })
        // The target's change (ValueRefresher, after the grade above) began a lap: its time counts from there.
        val seconds = { m: TextView, s: TextView -> m.text.toString().toInt() * 60 + s.text.toString().toInt() }
        assertTrue(seconds(ride.binding.textLapMinutes, ride.binding.textLapSeconds) < seconds(ride.binding.textTotalMinutes, ride.binding.textTotalSeconds))
        // The distance and the average speed follow the ride at the bike's 31.7 km/h (not the climb its grade gives).
        assertTrue(ride.binding.textDistance.text.toString(), ride.playManager.playData.userDistance > 50f && ride.playManager.getSpeedKmh() > 20f)
        assertEquals(View.VISIBLE, ride.binding.durationChallengeLayout.visibility)
        assertEquals(1800, ride.challengeDuration)
        // The settings button opens the in-training settings.
        ride.binding.settingsButton.performClick()
        assertTrue(until { ride.settingsDialog?.isShowing == true })
        // Back pauses the ride on its summary, whose Finish uploads it.
        activity.onBackPressed()
        assertTrue(until { activity.findViewById<View>(R.id.summaryFinish) != null })
        activity.findViewById<View>(R.id.summaryFinish).performClick()
        assertTrue(until { BackendStandIn.store(url)!!.activities.values.any { it.userId == 1 && it.mode == "free_ride" && it.sessions.isNotEmpty() } })
        ProgramStart.close()
        BackendStandIn.stop(url)
        System.clearProperty("backend.url")
    }
}
