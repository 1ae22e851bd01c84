/*
 * Composes OnboardingAdditionalSensorStep with a shared flow of onboarding events. It clicks Next
 * with no sensor connected and checks that OnFinish is the only event emitted.
 */
package app.ui3

import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.onboarding3.OnboardingEvent
import app.settings.ApplicationStateHandler
import app.ui.theme.AppTheme
import com.jalrilia.compose.screens.onboarding.sensors.OnboardingAdditionalSensorStepViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostActivityRule
import testing.TestApp

/** The onboarding's additional-sensor step lists the sensor kinds; with none connected, Next ends the onboarding. */
@RunWith(RobolectricTestRunner::class)
class AdditionalSensorStepTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun nextFinishesWhenNoSensorIsConnected() {
        // replay = 4 keeps up to four emitted events in replayCache, which the test reads without
        // collecting; the final check demands exactly one.
        val events = MutableSharedFlow<OnboardingEvent>(replay = 4)
        val model = OnboardingAdditionalSensorStepViewModel(TestApp.config(), ApplicationStateHandler(TestApp.monitoring))
        compose.setContent {
            AppTheme.ProvideTheme { OnboardingAdditionalSensorStep(rememberCoroutineScope(), events, model) }
        }

        compose.onNodeWithText("HEART RATE SENSOR").assertExists()
        compose.onNodeWithText("Next").performClick()
        // Lets recomposition and main-thread work from the click settle before the cache is read.
        compose.waitForIdle()
        assertEquals(listOf<OnboardingEvent>(OnboardingEvent.OnFinish), events.replayCache)
    }
}
