package com.jalrilia.tunturiroutes

import android.view.WindowManagerGlobal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class NewAccountStartTest {
    /**
     * On a fresh install, no notification prompt stands over the login; the sign-up form refuses the terms unticked,
     * two different passwords and a taken email (the backend stand-in's refusal), each with its mark, and creates
     * nothing; the account then created there (the device's country, shown, stored with it) goes through
     * the onboarding's steps (the equipment's type, brand and model, its search and connection skipped, the
     * additional sensors, the profile, the intro, the sceneries, the training habits) and ends on browse.
     */
    @Test
    fun aNewAccountGoesThroughTheOnboardingToBrowse() {
        var loginChecks = 0
        var promptOverLogin = false
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        val screens = try { ProgramStart.run(maxScreens = 2, secondsPerScreen = 40, secondsPerTap = 4, signedIn = false,
            ready = { texts ->
                if ("compose description: Password field" in texts) loginChecks++
                promptOverLogin = promptOverLogin || (loginChecks > 0 && promptShows())
                loginChecks >= 3
            },
            taps = listOf("Create an account", "Username=>bob", "Email=>bob@example.com", "Password field=>bob-pass-1",
                "Confirm the password=>bob-pass-2", "CREATE MY ACCOUNT", "Checkbox", "CREATE MY ACCOUNT", "Confirm the password=>bob-pass-1",
                "Email=>alice@example.com", "CREATE MY ACCOUNT", "Email=>bob@example.com", "CREATE MY ACCOUNT", "BIKE", "Next", "GENERIC", "Next", "GENERIC FTMS BIKE", "Next",
                "Skip", "Skip", "Next", "Next", "Next", "Next", "Next")) {} } finally { System.clearProperty("backend.url") }
        val store = BackendStandIn.store(url)!!.also { BackendStandIn.stop(url) }

        val (unticked, mismatched, taken) = screens.filter { it.activity.endsWith("\"CREATE MY ACCOUNT\"") }.map { it.texts }
        assertTrue(unticked.toString(), "compose: US" in unticked && "compose: Passwords are not identical" !in unticked)
        assertTrue(mismatched.toString(), "compose: Passwords are not identical" in mismatched)
        assertTrue(taken.toString(), "compose: This username or email address is already used." in taken)
        assertEquals(listOf(5), store.users.values.filter { it.username == "bob" }.map { it.countryId })

        assertFalse(promptOverLogin)
        val steps = listOf("What do you train on?", "Choose your equipment", "Choose your model", "Connect your equipment",
            "Additional sensors", "Profile", "Welcome", "Your favourite sceneries", "Your training habits")
        assertEquals(steps, steps.filter { step -> screens.any { "compose: $step" in it.texts } })
        assertTrue(screens.last().texts.toString(), "compose: See all" in screens.last().texts && "compose: Next" !in screens.last().texts)
    }

    private fun promptShows() = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map { wm.getRootView(it) } }
        .any { "compose: ALLOW NOTIFICATIONS" in ProgramStart.texts(it) }
}
