package com.jalrilia.tunturiroutes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class GroupRidePlanningStartTest {
    /**
     * From the start, the planning of a group ride on Lakeside loop (its route, as the content details' schedule button
     * opens it for a subscriber; alice is free, so a link to the route opens it): "Invite participants" lists her
     * followers, picked all, and today's ride is scheduled with them on the backend stand-in (one start a JVM).
     */
    @Test
    fun invitedFollowersAreScheduledWithTheRide() {
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        try {
            val today = "Today, " + SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US).format(Date())
            val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, keepOpen = true,
                taps = listOf("android-app://androidx.navigation/multiplayer_planning_screen/2/CYCLING", "Invite participants", "DONE", today, "Schedule")) {}
            // The schedule's request, waited for (a busy machine may take longer than the tap's time).
            repeat(300) { if (BackendStandIn.store(url)!!.multiplayers.isEmpty()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }

            assertTrue(screens[3].texts.toString(), "compose: Bruno Keller" in screens[3].texts && "compose: Dario Rossi" in screens[3].texts)
            val ride = BackendStandIn.store(url)!!.multiplayers.values.single()
            assertEquals("specific_followers", ride["type"].asString)
            assertEquals(setOf(1, 2, 4), ride.getAsJsonArray("participant_ids").map { it.asInt }.toSet())
        } finally {
            ProgramStart.close()
            BackendStandIn.stop(url)
            System.clearProperty("backend.url")
        }
    }
}
