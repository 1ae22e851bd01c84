package com.jalrilia.tunturiroutes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {
    /**
     * The launcher's splash screen opens the main activity, whose browse screen shows the catalogue's sections;
     * a section's "See all" opens the show-all list of the catalogue's content (one signed-in start a JVM: a second one stalls).
     */
    @Test
    fun splashScreenOpensTheBrowseScreenWithTheBackendsContent() {
        // A signed-in start settles thirteen checkpoints (profile, subscription, messaging, ...) first.
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 25, taps = listOf("See all")) {}

        assertEquals(listOf("com.jalrilia.trainingapps.helper.SplashScreenActivity", MainActivity::class.java.name), screens.take(2).map { it.activity })
        // A section's header shows only once its list has loaded, non-empty.
        assertTrue(screens[1].texts.toString(), "compose: Newest" in screens[1].texts)
        assertTrue(screens[2].texts.toString(), "compose: Col du Lautaret" in screens[2].texts && "compose: Nothing to show here" !in screens[2].texts)
    }

}
