package com.jalrilia.tunturiroutes

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SignUpStartTest {
    /**
     * On a phone, a new user touches Username and Email (each has width beside the country picker and takes the focus),
     * types them, picks France in the picker (which shows the device's country code) and creates the account, stored
     * with France.
     */
    @Test
    fun aNewUserTouchesTheFieldsPicksACountryAndCreatesTheAccount() {
        var loginChecks = 0
        val url = BackendStandIn.start().also { System.setProperty("backend.url", it) }
        val screens = try { ProgramStart.run(maxScreens = 2, secondsPerScreen = 40, secondsPerTap = 4, signedIn = false,
            ready = { "compose description: Password field" in it && ++loginChecks >= 3 },
            taps = listOf("Create an account", "^Username=>carol", "^Email=>carol@example.com", "US", "France",
                "Password field=>carol-pass-1", "Confirm the password=>carol-pass-1", "Checkbox", "CREATE MY ACCOUNT")) {} } finally { System.clearProperty("backend.url") }
        val store = BackendStandIn.store(url)!!.also { BackendStandIn.stop(url) }

        assertEquals(screens.last().texts.toString(), listOf("carol@example.com" to 1), store.users.values.filter { it.username == "carol" }.map { it.email to it.countryId })
    }
}
