/*
 * Builds a ProfileViewModel over a UserRepository that uses TestApp's signed-in Retrofit. The test
 * starts a refresh, checks that the spinner flag turned on at once, and polls the main looper
 * until it turns off. It then checks that the loaded user is alice.
 */
package com.jalrilia.profile

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.device2.DeviceIdentifierProvider
import app.feed.SocialApi
import app.feed.UserRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import com.jalrilia.training.user.UserObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.TestApp

/** The profile screen's pull to refresh: the user is loaded again and the spinner stops once the load ends. */
@RunWith(RobolectricTestRunner::class)
class ProfileViewModelTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun refreshReloadsTheUserAndStopsTheSpinner() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val repository = UserRepository(TestApp.signedInRetrofit(backend.url).create(SocialApi::class.java), TestApp.monitoring,
            TestApp.config(), AuthSessionStore(preferences, handler), handler, DeviceIdentifierProvider(context, preferences))
        val viewModel = ProfileViewModel(repository, handler, TestApp.config())

        // The flag is checked before the looper has run, so refresh must set it when called, not
        // later from queued work.
        viewModel.refresh(-1, true)
        assertTrue(viewModel.refreshing.value)
        val deadline = System.currentTimeMillis() + 10_000
        // The wait is up to ten seconds. If refreshing is still true at the deadline, the
        // assertFalse below fails.
        while (viewModel.refreshing.value && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertFalse(viewModel.refreshing.value)
        // The user state must be a success holding a UserObject whose username is alice, or the
        // cast fails.
        assertEquals("alice", ((viewModel.userState.value as UiState.Success<*>).data as UserObject).username)
    }
}
