package app

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.jalrilia.tunturiroutes.ProgramStart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationPromptTest {
    /** The main screen asks a signed-in user for the notification permission; put off, the time is kept in the stored settings. */
    @Test
    fun mainScreenAsksForNotificationsAndKeepsTheLaterTime() {
        ProgramStart.run(maxScreens = 2, secondsPerScreen = 10, keepOpen = true) {}
        val windows = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map { wm.getRootView(it) } }
        val nodes = windows.flatMap(::composeRoots).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        val later = nodes.first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Cancel" } == true }
        later.config[SemanticsActions.OnClick].action!!.invoke()

        val file = File(ApplicationProvider.getApplicationContext<Application>().filesDir, "datastore/application_settings.json")
        var laterTime = 0L
        for (step in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (file.exists()) laterTime = JsonParser.parseString(file.readText()).asJsonObject
                .getAsJsonObject("notificationsSettings").get("date_later_reminder").asLong
            if (laterTime > 0) break
            Thread.sleep(100)
        }
        ProgramStart.close()
        assertTrue(laterTime > 0)
    }

    private fun composeRoots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
        else -> emptyList()
    }
}
