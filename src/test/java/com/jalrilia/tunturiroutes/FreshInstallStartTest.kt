package com.jalrilia.tunturiroutes

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FreshInstallStartTest {
    /** On a fresh install no user can be retrieved: the main activity signs in first. */
    @Test
    fun aFreshInstallOpensTheLoginForm() {
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 10, signedIn = false) {}

        assertTrue(screens[1].texts.toString(), "compose description: Password field" in screens[1].texts)
    }
}
