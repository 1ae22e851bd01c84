package com.jalrilia.tunturiroutes

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import remote.socket.RemoteSocketService
import stubs.server.SocketStandInRule
import testing.storeFtmsBike
import java.time.Duration

// A screen tall enough for the whole device selection sheet.
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class RemoteDisplayStartTest {
    @get:Rule
    val sockets = SocketStandInRule()

    /**
     * From the start with the stored bike: PLAY and the training settings' "Remote display" open the add screen (no
     * display stored yet); the code the display shows pairs it (the remote display stand-in), and the sheet goes back
     * to the device selection, which lists it.
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Test
    fun aDisplayIsAddedByItsCodeAndThenListedForSelection() {
        storeFtmsBike()
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, secondsPerTap = 5, keepOpen = true,
            taps = listOf("Lakeside loop", "PLAY", "Remote display", "Code shown on the display=>4821\n")) {}
        assertTrue(screens[4].texts.toString(), "compose: Add a remote display" in screens[4].texts)

        // Android runs the socket service that the add screen starts (Robolectric doesn't).
        val system = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        val pairing = generateSequence { system.nextStartedService }.first { it.action == "handshake" }
        Robolectric.buildService(RemoteSocketService::class.java, pairing).create().startCommand(0, 1)
        val details = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<MainActivity>().single()
        var texts = emptyList<String>()
        for (step in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            ProgramStart.semanticsRoots(details.window.decorView).forEach { it.measureAndLayoutForTest() }
            texts = ProgramStart.texts(details.window.decorView)
            if (texts.any { it.startsWith("compose: Web display") }) break
            Thread.sleep(100)
        }
        ProgramStart.close()
        assertTrue(texts.toString(), "compose: Select a remote device" in texts && texts.any { it.startsWith("compose: Web display") })
    }
}

