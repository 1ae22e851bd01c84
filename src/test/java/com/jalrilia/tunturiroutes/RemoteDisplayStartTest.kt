package com.jalrilia.tunturiroutes

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import remote.socket.RemoteSocketService
import stubs.server.RemoteDisplayHost
import stubs.server.SocketStandIn
import stubs.server.SocketStandInRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.android.controller.ServiceController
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
     * display stored yet); a blank code pairs no display (the remote display stand-in refuses it) and shows the
     * connection error; the code the display shows pairs it, and the sheet goes back to the device selection, which
     * lists it; its close icon dissociates it (the display leaves the stand-in) and the selection shows it unpaired.
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    @Test
    fun aDisplayIsAddedByItsCodeAndThenListedForSelection() {
        storeFtmsBike()
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, secondsPerTap = 5, keepOpen = true,
            taps = listOf("Lakeside loop", "PLAY", "Remote display")) {}
        assertTrue(screens[4].texts.toString(), "compose: Add a remote display" in screens[4].texts)

        // Android runs the socket service that the screens start (Robolectric doesn't).
        val system = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        var service: ServiceController<RemoteSocketService>? = null
        val details = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<MainActivity>().single()
        var texts = emptyList<String>()
        val until = { done: (List<String>) -> Boolean ->
            for (step in 0 until 300) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                generateSequence { system.nextStartedService }.filter { it.component?.className == RemoteSocketService::class.java.name }.forEach { i ->
                    (service ?: Robolectric.buildService(RemoteSocketService::class.java, i).create().also { service = it }).withIntent(i).startCommand(0, step)
                }
                ProgramStart.semanticsRoots(details.window.decorView).forEach { it.measureAndLayoutForTest() }
                texts = ProgramStart.texts(details.window.decorView)
                if (done(texts)) break
                Thread.sleep(100)
            }
        }
        val roots = { ProgramStart.semanticsRoots(details.window.decorView).map { it.semanticsOwner.unmergedRootSemanticsNode } }
        fun type(code: String) = roots().flatMap { all(it) }.first { it.config.getOrNull(SemanticsActions.SetText) != null }.let { field ->
            field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
            shadowOf(Looper.getMainLooper()).idle()
            field.config[SemanticsActions.OnImeAction].action!!.invoke()
        }
        type("")
        until { "compose: Could not connect to the remote device" in it }
        assertTrue(texts.toString(), "compose: Could not connect to the remote device" in texts && "compose: Add a remote display" in texts)

        type("4821")
        until { t -> t.any { it.startsWith("compose: Web display") } }
        assertTrue(texts.toString(), "compose: Select a remote device" in texts && texts.any { it.startsWith("compose: Web display") })
        val display = SocketStandIn.host(sockets.hosts, RemoteDisplayHost::class.java)
        assertTrue(display.shown("4821") != null)

        // The paired display's card: its last button, the close icon.
        val card = roots().flatMap { all(it) }.first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith("Web display") } }
        val row = generateSequence(card) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        all(row).last { it !== row && it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        until { "compose: Not connected" in it }
        ProgramStart.close()
        assertTrue(texts.toString(), "compose: Not connected" in texts)
        assertNull(display.shown("4821"))
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
