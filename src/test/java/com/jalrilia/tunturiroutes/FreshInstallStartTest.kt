package com.jalrilia.tunturiroutes

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FreshInstallStartTest {
    private val passwordField = "compose description: Password field"

    /**
     * On a fresh install no user can be retrieved: the main activity signs in first. Alice's sign-in
     * there leaves the form for the onboarding, which this install's store says is not done.
     */
    @Test
    fun aFreshInstallSignsInThenShowsTheOnboarding() {
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 40, signedIn = false, ready = { passwordField in it },
            taps = listOf("string_7f14068a=>alice", "Password field=>alice-pass", "string_7f140685")) {}

        assertTrue(screens[1].texts.toString(), passwordField in screens[1].texts)
        assertTrue(screens[2].texts.toString(), passwordField !in screens[2].texts && "compose: ROWING MACHINE" in screens[2].texts)
    }
}
