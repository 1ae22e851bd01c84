package com.jalrilia.tunturiroutes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {
    /** The launcher's splash screen opens the main activity, whose browse screen shows the catalogue's sections. */
    @Test
    fun splashScreenOpensTheBrowseScreenWithTheBackendsContent() {
        // A signed-in start settles thirteen checkpoints (profile, subscription, messaging, ...) first.
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 25) {}

        assertEquals(listOf("com.jalrilia.trainingapps.helper.SplashScreenActivity", MainActivity::class.java.name), screens.map { it.activity })
        // A section's header shows only once its list has loaded, non-empty.
        assertTrue(screens[1].texts.toString(), "compose: Newest" in screens[1].texts)
    }

    /** On a fresh install no user can be retrieved: the main activity signs in first. */
    @Test
    fun aFreshInstallOpensTheLoginForm() {
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 10, signedIn = false) {}

        assertTrue(screens[1].texts.toString(), "compose description: Password field" in screens[1].texts)
    }
}
