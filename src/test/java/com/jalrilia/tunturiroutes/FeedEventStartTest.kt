package com.jalrilia.tunturiroutes

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class FeedEventStartTest {
    /** The feed shows coach_carla's completed event; alice likes it from its card (its button described "Like"), and its comments open behind the premium gate (a free account). */
    @Test
    fun theFeedsCompletedEventIsLikedAndOpensItsComments() {
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        try {
            val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 15, taps = listOf("Feed", "Like", "0")) {}

            assertTrue(screens[2].texts.toString(), listOf("coach_carla", "COMPLETED AN EVENT", "FORTNIGHT 25 KM").all { "compose: $it" in screens[2].texts })
            val store = BackendStandIn.store(url)!!
            assertTrue(store.likes["event:64"].orEmpty().contains(store.users.values.single { it.username == "alice" }.id))
            assertTrue(screens[4].texts.toString(), "compose: Comments" in screens[4].texts && "compose: Premium only" in screens[4].texts)
        } finally {
            BackendStandIn.stop(url)
            System.clearProperty("backend.url")
        }
    }
}
