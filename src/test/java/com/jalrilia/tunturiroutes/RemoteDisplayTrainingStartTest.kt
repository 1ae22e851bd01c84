package com.jalrilia.tunturiroutes

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import remote.socket.RemoteSocketService
import org.junit.rules.RuleChain
import stubs.server.BackendStandInRule
import stubs.server.RemoteDisplayHost
import stubs.server.SocketStandIn
import stubs.server.SocketStandInRule
import testing.storeFtmsBike
import java.time.Duration

// A screen tall enough for the whole device selection sheet.
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class RemoteDisplayTrainingStartTest {
    // The backend stand-in runs past the start's screens: the training loads the stand-in's video.
    private val backend = BackendStandInRule()
    private val sockets = SocketStandInRule(backend)

    @get:Rule
    val hosts: RuleChain = RuleChain.outerRule(backend).around(sockets)

    /**
     * From the start with the stored bike and a display paired by its code (as RemoteDisplayStartTest), the video
     * training started next is mirrored on it: the display loads the video, plays it with the training, shows its
     * live values, pauses with it and stops at its finish (one start a JVM).
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Test
    fun aPairedDisplayMirrorsTheTraining() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val (bike, device) = storeFtmsBike()
        var attached = false
        val ready = { texts: List<String> ->
            if (!attached) device.bluetoothGatts.lastOrNull()?.let { bike.attach(it); attached = true }
            attached && "compose: Lakeside loop" in texts
        }
        ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, secondsPerTap = 5, keepOpen = true, ready = ready,
            taps = listOf("Lakeside loop", "PLAY", "Remote display", "Code shown on the display=>4821\n")) {}

        // Android runs the socket service that the screens start (Robolectric doesn't): what it is asked, in order.
        val system = shadowOf(app)
        var service: ServiceController<RemoteSocketService>? = null
        val asked = mutableListOf<String>()
        var step = 0
        val tick = {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            generateSequence { system.nextStartedService }.filter { it.component?.className == RemoteSocketService::class.java.name }.forEach { i ->
                asked += i.action!!
                (service ?: Robolectric.buildService(RemoteSocketService::class.java, i).create().also { service = it }).withIntent(i).startCommand(0, ++step)
            }
        }
        val details = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<MainActivity>().single()
        val click = { text: String ->
            val node = ProgramStart.semanticsRoots(details.window.decorView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
                .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
            repeat(30) { tick(); ProgramStart.semanticsRoots(details.window.decorView).forEach { it.measureAndLayoutForTest() } }
        }
        val display = SocketStandIn.host(sockets.hosts, RemoteDisplayHost::class.java)
        repeat(100) { if (display.shown("4821") == null) tick() }
        details.onBackPressed()
        repeat(10) { tick() }
        click("PLAY")
        click("Start training")
        // Lakeside loop ridden before: the start's resume choice, with no suspended session, goes on.
        click("GOT IT")

        // The training's splash screen, then the training, each started by the one before.
        var intent = system.nextStartedActivity
        var current: Activity? = null
        var training: TrainingActivity? = null
        for (second in 0 until 20) {
            intent?.let { current = Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get() }
            training = current as? TrainingActivity ?: training
            repeat(10) { tick() }
            intent = system.nextStartedActivity ?: shadowOf(current!!).nextStartedActivity
            if (training != null) break
        }
        val live = { (display.shown("4821")?.get("live") as? Map<*, *>)?.get("distance") as? Number }
        repeat(300) { if ((live()?.toInt() ?: 0) <= 0) tick() }
        val shown = display.shown("4821")!!
        assertEquals(asked.toString(), "s2", shown["video"])
        assertEquals(true, shown["playing"])
        assertTrue(asked.toString(), (live()?.toInt() ?: 0) > 0)

        // The timer's pause button pauses the display's video; the summary's Finish stops it.
        training!!.findViewById<View>(R.id.pauseButton).performClick()
        tick()
        assertTrue(asked.toString(), "video_pause" in asked)
        training.findViewById<View>(R.id.summaryFinish).performClick()
        repeat(50) { if ("video_stop" !in asked) tick() }
        ProgramStart.close()
        assertTrue(asked.toString(), asked.containsAll(listOf("video_load", "video_play", "broadcaster_data", "video_pause", "video_stop")))
        assertEquals(false, display.shown("4821")!!["playing"])
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
