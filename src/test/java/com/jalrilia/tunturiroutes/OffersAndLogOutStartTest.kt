package com.jalrilia.tunturiroutes

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.SubscriptionPlan
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OffersAndLogOutStartTest {
    /**
     * Links that arrive while alice's session runs open their screens: the offers page, whose "See the plans" button
     * lists the application's plans, and the settings, whose confirmed log out goes back to the login.
     */
    @Test
    fun linksOpenTheOffersPlansAndTheSettingsWhoseLogOutGoesBackToTheLogin() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val screens = ProgramStart.run(maxScreens = 2, secondsPerScreen = 15,
            taps = listOf("org.example.training://subscription", "SEE THE PLANS", "com.example.training://settings", "Log out", "OK")) {}

        assertTrue(screens[2].texts.toString(), "compose: SEE THE PLANS" in screens[2].texts)
        val plans = listOf(SubscriptionPlan.MONTHLY, SubscriptionPlan.YEARLY).map { "compose: " + app.getString(it.nameResId) }
        assertTrue(screens[3].texts.toString(), screens[3].texts.containsAll(plans) && "compose: SEE THE PLANS" !in screens[3].texts)
        assertTrue(screens[4].texts.toString(), "compose: Log out" in screens[4].texts)
        assertTrue(screens[6].texts.toString(), "compose description: Password field" in screens[6].texts)
    }
}
