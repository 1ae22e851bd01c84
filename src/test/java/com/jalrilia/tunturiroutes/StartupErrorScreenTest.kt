package com.jalrilia.tunturiroutes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule

@RunWith(RobolectricTestRunner::class)
class StartupErrorScreenTest {
    @get:Rule
    val backend = BackendStandInRule()

    /** A version check the app can't read fails the start: the main activity shows its error screen with a retry. */
    @Test
    fun aFailedVersionCheckShowsTheErrorScreenWithItsRetry() {
        BackendStandIn.store(backend.url)!!.version.addProperty("forced", "unknown")

        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 60, signedIn = false, ready = { "compose: Retry" in it }) {}

        val texts = screens.last().texts
        assertEquals(MainActivity::class.java.name, screens.last().activity)
        assertTrue(texts.toString(), "compose: Cannot reach the server" in texts && "compose: Retry" in texts)
    }
}
