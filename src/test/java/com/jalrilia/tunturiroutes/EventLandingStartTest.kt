package com.jalrilia.tunturiroutes

import android.os.Looper
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EventLandingStartTest {
    /**
     * A link to the sponsored event page, arriving while the program runs, opens the page (blank: the program's
     * flavour retrieves no campaign); Back there records the page as seen and leaves it for the browse screen.
     */
    @Test
    fun backLeavesTheEventPageForTheBrowseScreen() {
        val browse = "compose: Select a training type"
        val screens = ProgramStart.run(maxScreens = 2, taps = listOf("com.example.fitness://event-landing?id=1"), keepOpen = true) {}
        assertTrue(browse in screens[1].texts)
        assertFalse(browse in screens.last().texts)
        val main = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single { it is MainActivity }
        main.onBackPressed()
        // Waits (up to 20 s) for the browse screen.
        repeat(200) { if (browse !in ProgramStart.texts(main.window.decorView)) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        assertTrue(browse in ProgramStart.texts(main.window.decorView))
        ProgramStart.close()
    }
}
