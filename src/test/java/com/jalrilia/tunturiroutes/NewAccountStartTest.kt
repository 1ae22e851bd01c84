package com.jalrilia.tunturiroutes

import android.view.WindowManagerGlobal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewAccountStartTest {
    /**
     * On a fresh install, no notification prompt stands over the login; an account created there goes through
     * the onboarding's steps (the equipment's type, brand and model, its search and connection skipped, the
     * additional sensors, the profile, the intro, the sceneries, the training habits) and ends on browse.
     */
    @Test
    fun aNewAccountGoesThroughTheOnboardingToBrowse() {
        var loginChecks = 0
        var promptOverLogin = false
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 40, secondsPerTap = 4, signedIn = false,
            ready = { texts ->
                if ("compose description: Password field" in texts) loginChecks++
                promptOverLogin = promptOverLogin || (loginChecks > 0 && promptShows())
                loginChecks >= 3
            },
            taps = listOf("Create an account", "Username=>bob", "Email=>bob@example.com", "Password field=>bob-pass-1",
                "Confirm the password=>bob-pass-1", "CREATE MY ACCOUNT", "BIKE", "Next", "GENERIC", "Next", "GENERIC FTMS BIKE", "Next",
                "Skip", "Skip", "Next", "Next", "Next", "Next", "Next")) {}

        assertFalse(promptOverLogin)
        val steps = listOf("What do you train on?", "Choose your equipment", "Choose your model", "Connect your equipment",
            "Additional sensors", "Profile", "Welcome", "Your favourite sceneries", "Your training habits")
        assertEquals(steps, steps.filter { step -> screens.any { "compose: $step" in it.texts } })
        assertTrue(screens.last().texts.toString(), "compose: See all" in screens.last().texts && "compose: Next" !in screens.last().texts)
    }

    private fun promptShows() = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map { wm.getRootView(it) } }
        .any { "compose: ALLOW NOTIFICATIONS" in ProgramStart.texts(it) }
}
