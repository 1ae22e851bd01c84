package com.jalrilia.tunturiroutes

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FreshInstallStartTest {
    private val passwordField = "compose description: Password field"

    /**
     * On a fresh install no user can be retrieved: the main activity signs in first. A link that arrives
     * at the login waits there; Alice's sign-in leaves the form for the link's screen, the settings.
     */
    @Test
    fun aFreshInstallSignsInThenOpensTheLinkThatArrivedAtTheLogin() {
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 40, secondsPerTap = 10, signedIn = false, ready = { passwordField in it },
            taps = listOf("com.example.training://settings", "Email=>alice", "Password field=>alice-pass", "Log in")) {}

        assertTrue(screens[1].texts.toString(), passwordField in screens[1].texts)
        // Its fields and buttons read as words, not resource names.
        val texts = screens[1].texts
        listOf("Email", "Password", "Log in", "Forgot your password?", "Create an account")
            .forEach { assertTrue(texts.toString(), "compose: $it" in texts) }
        assertTrue(texts.toString(), texts.none { Regex("string_7f|[A-Za-z0-9]+_[A-Za-z0-9_]+").containsMatchIn(it) })
        assertTrue(screens[2].texts.toString(), passwordField in screens[2].texts)
        assertTrue(screens[3].texts.toString(), passwordField !in screens[3].texts && "compose: Log out" in screens[3].texts)
    }
}
