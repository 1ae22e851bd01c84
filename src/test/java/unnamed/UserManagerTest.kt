/*
 * Checks how UserManager answers premium and trial questions from the user and subscription pushed
 * into one ApplicationStateHandler, and that logout leaves the app in guest mode. attach() builds
 * a SubscriptionRepository around that handler and gives it to UserManager, so the test calls it
 * before reading UserManager. The test feeds users and subscriptions through the handler's update
 * methods and reads the answers back, and the @After method clears both.
 */
package unnamed

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.network.SubscriptionApi
import app.settings.ApplicationStateHandler
import app.subscription.AndroidInApp
import app.subscription.SubscriptionContainer
import app.subscription.SubscriptionRepository
import app.subscription.Trial
import com.jalrilia.training.user.UserObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestApp

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The same handler goes to the session store and to the repository, and the test drives
     * UserManager only through its updateUser and updateSubscription calls.
     */
    private val handler = ApplicationStateHandler(TestApp.monitoring)

    private fun attach() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The API client points at a loopback address; the assertions below depend only on what
        // the handler is given, not on any server answer.
        UserManager.attach(
            SubscriptionRepository(
                TestApp.retrofit("http://127.0.0.1:9/").create(SubscriptionApi::class.java),
                TestApp.monitoring, TestApp.config(), AuthSessionStore(preferences, handler),
                DeviceIdentifierProvider(context, preferences), handler
            )
        )
    }

    // UserManager outlives the test: the user and subscription set here are forgotten after it.
    @After
    fun forget() {
        handler.updateUser(null)
        handler.updateSubscription(null)
    }

    /**
     * Gives the current Unix time in whole seconds as a string, shifted by the given milliseconds;
     * integer division drops the remainder, so at 10_000_500 ms with an offset of -1_000 it gives
     * "9999".
     */
    private fun seconds(fromNowMillis: Long) = ((System.currentTimeMillis() + fromNowMillis) / 1000).toString()

    @Test
    fun premiumAndTrialOnlyFromARunningPurchaseOrTrial() {
        attach()
        handler.updateUser(UserObject(id = 42))
        // Nothing known from the server: no answer, and the paywall's "== true" reads no access.
        assertNull(UserManager.isPremium())
        assertNull(UserManager.isTrialActive())
        assertEquals(42, UserManager.userId)

        // A store purchase that ended yesterday and a trial that ends tomorrow.
        handler.updateSubscription(SubscriptionContainer(
            androidInApp = AndroidInApp(endDateUnixTimestamp = seconds(-86_400_000)),
            trial = Trial(endDateUnixTimestamp = seconds(86_400_000))))
        // Once a subscription is known the answers become plain booleans: the store purchase has
        // ended, so not premium, while the trial runs until tomorrow.
        assertEquals(false, UserManager.isPremium())
        assertEquals(true, UserManager.isTrialActive())

        // Each update replaces the whole container; this one has a running purchase and no trial,
        // and the missing trial reads as false rather than unknown.
        handler.updateSubscription(SubscriptionContainer(
            androidInApp = AndroidInApp(endDateUnixTimestamp = seconds(86_400_000))))
        assertEquals(true, UserManager.isPremium())
        assertEquals(false, UserManager.isTrialActive())

        // Signing out clears the session: no user, no id.
        UserManager.logout()
        assertFalse(UserManager.isLoggedIn())
        assertTrue(AccountUtils.isGuestMode(context))
    }
}
