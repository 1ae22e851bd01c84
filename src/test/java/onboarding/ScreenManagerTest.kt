/*
 * Hosts ScreenContent with a real OnboardingManagerViewModel and checks the back confirmation
 * dialog. The view model's settings DataStore writes into a temporary folder. The content slot
 * draws a single Back button that emits OnBack onto the events flow. Clicking it must show the
 * confirmation question, and tapping yes must remove it, with the Compose clock stepped one frame
 * by hand after each click.
 */
package onboarding

import android.content.Context
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.core.DataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.onboarding3.OnboardingEvent
import app.settings.ApplicationStateHandler
import com.jalrilia.R
import com.jalrilia.compose.screens.onboarding.OnboardingManagerViewModel
import kotlinx.coroutines.launch
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screen.OnboardingSettingsSerializer
import testing.HostActivityRule
import testing.TestApp
import java.io.File

/** The onboarding's back confirmation: confirming it closes it. */
@RunWith(RobolectricTestRunner::class)
class ScreenManagerTest {
    /**
     * A lower order wraps a higher one, so the host activity rule is outermost, around the compose
     * rule and the temporary folder.
     */
    @get:Rule(order = 0) val hostActivity = HostActivityRule()
    @get:Rule(order = 1) val compose = createComposeRule()
    @get:Rule(order = 2) val folder = TemporaryFolder()

    @Test
    fun confirmingBackClosesTheConfirmation() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The DataStore file sits in a folder that TemporaryFolder creates anew for each test and
        // deletes afterwards, so no saved onboarding state carries over.
        val settings = DataStoreFactory.create(OnboardingSettingsSerializer) { File(folder.root, "onboarding.json") }
        val model = OnboardingManagerViewModel(TestApp.config(), settings, ApplicationStateHandler(TestApp.monitoring), null)
        // The clock steps a frame at a time, so an animation another test left running can't keep Compose busy.
        compose.mainClock.autoAdvance = false
        compose.setContent {
            // Of the slot's five arguments, only the events flow and the scope are used; emit
            // suspends, so the click launches it in the scope.
            ScreenContent(onEnd = {}, stepStateManager = model) { _, _, events, scope, _ ->
                Button(onClick = { scope.launch { events.emit(OnboardingEvent.OnBack) } }) { Text("Back") }
            }
        }
        // The question is read from resources, so it matches whatever locale Robolectric runs in.
        val question = context.getString(R.string.back_confirmation)

        compose.onNodeWithText("Back").performClick()
        // Because automatic advancing is off, the state change from the click shows up only after
        // a frame is stepped by hand.
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText(question).assertExists()
        compose.onNodeWithText(context.getString(R.string.yes)).performClick()
        // The frame after the yes click lets the dialog's removal be composed before its absence
        // is checked.
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText(question).assertDoesNotExist()
    }
}
