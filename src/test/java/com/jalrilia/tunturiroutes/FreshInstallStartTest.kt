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
            taps = listOf("Email=>alice", "Password field=>alice-pass", "Log in")) {}

        assertTrue(screens[1].texts.toString(), passwordField in screens[1].texts)
        // Its fields and buttons read as words, not resource names.
        val texts = screens[1].texts
        listOf("Email", "Password", "Log in", "Forgot your password?", "Create an account")
            .forEach { assertTrue(texts.toString(), "compose: $it" in texts) }
        assertTrue(texts.toString(), texts.none { Regex("string_7f|[A-Za-z0-9]+_[A-Za-z0-9_]+").containsMatchIn(it) })
        assertTrue(screens[2].texts.toString(), passwordField !in screens[2].texts && "compose: ROWING MACHINE" in screens[2].texts)
    }
}
