package com.jalrilia.tunturiroutes

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FreshInstallStartTest {
    private val passwordField = "compose description: Password field"

    /** On a fresh install no user can be retrieved: the main activity signs in first. */
    @Test
    fun aFreshInstallOpensTheLoginForm() {
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 60, signedIn = false, ready = { passwordField in it }) {}

        assertTrue(screens[1].texts.toString(), passwordField in screens[1].texts)
    }
}
