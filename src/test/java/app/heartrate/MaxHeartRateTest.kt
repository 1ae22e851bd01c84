/*
 * Checks how ProfileSettingsViewModel handles a custom maximum heart rate on a seeded profile; the
 * test itself makes no network call. It writes profileState directly and reads the result back
 * through profile while it turns custom mode on, sets a value and turns the mode off.
 */
package app.heartrate

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.AccountApi
import app.profile.AvatarUploader
import app.profile.ProfileData
import app.profile.ProfileFitness
import app.profile.ProfileMaxHeartRate
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.TestApp

/** The profile screen's maximum heart rate: custom mode keeps the shown value, a pick replaces it, leaving the mode clears it. */
@RunWith(RobolectricTestRunner::class)
class MaxHeartRateTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun customModeKeepsThePickedValueUntilTurnedOff() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val api = TestApp.signedInRetrofit(backend.url).create(AccountApi::class.java)
        val viewModel = ProfileSettingsViewModel(TestApp.config(), TestApp.monitoring, handler,
            ProfileRepository(TestApp.monitoring, TestApp.config(), store, handler, api), AvatarUploader(api))
        // Seeds a profile with no custom value and a default of 190, in place of a fetch.
        viewModel.profileState.value = ProfileData(fitness = ProfileFitness(ProfileMaxHeartRate(customValue = null, defaultValue = 190)))

        // Turning custom mode on starts the custom value at the current default, 190.
        viewModel.setCustomMaxHeartRate(true)
        assertEquals(190, viewModel.profile.value?.fitness?.maxHeartRate?.customValue)
        // setMaxHeartRate writes the custom value, here replacing 190 with 175.
        viewModel.setMaxHeartRate(175)
        assertEquals(175, viewModel.profile.value?.fitness?.maxHeartRate?.customValue)
        // Turning the mode off sets the custom value to null and leaves the default at 190.
        viewModel.setCustomMaxHeartRate(false)
        assertNull(viewModel.profile.value?.fitness?.maxHeartRate?.customValue)
        assertEquals(190, viewModel.profile.value?.fitness?.maxHeartRate?.defaultValue)
    }
}
