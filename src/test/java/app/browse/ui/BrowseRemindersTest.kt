/*
 * Builds the app's own browse view model from the generated application component, gives the event
 * tracker a trial ending just under two days from now, renders the browse screen with a navigator
 * that only records destination names, and checks the one route the start-up reminder opens. The
 * test's clock is moved past the reminder's delay before the navigations are read.
 */
package app.browse.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import app.subscription.SubscriptionContainer
import app.subscription.Trial
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.jalrilia.tunturiroutes.Tunturi
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.HostActivityRule

/** The browse route's start-up reminders, with the app's own browse view model over the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BrowseRemindersTest {
    /**
     * Rules nest by order, lowest outermost: the host activity, then the backend server, then the
     * compose rule.
     */
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val backend = BackendStandInRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Test
    fun anUnpaidUserWhoseTrialEndsInTwoDaysIsRemindedOfIt() {
        // The application's generated component is cast to AppComponent so its providers,
        // including the event tracker, can be reached.
        val component = ApplicationProvider.getApplicationContext<Tunturi>().generatedComponent as AppComponent
        // The view model comes from the component's map keyed by class name; the !! throws if no
        // entry is registered under that name.
        val model = ViewModelComponentImpl(component, null, SavedStateHandle())
            .hiltViewModelMap["com.jalrilia.browse.BrowseViewModel"]!!.get() as BrowseViewModel
        // The stand-in sells nothing and serves no trial: the trial (ending in two days less a minute) is the test's.
        val end = System.currentTimeMillis() / 1000 + 2 * 86_400 - 60
        // The trial's end is passed as a string of Unix seconds, as the timestamp field takes it.
        component.eventTrackerProvider.get().updateSubscription(SubscriptionContainer(trial = Trial(endDateUnixTimestamp = end.toString())))
        val opened = mutableListOf<String>()
        val navigator = object : NavigationController {
            // Only the destination's name is kept; skipState and the options builder are ignored.
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) { opened += destination.name }
            override fun isEnabled() = false
            override fun isVisible() = false
        }

        compose.setContent { browseScreen(navigator, JalriliaContent.DEFAULT, JalriliaSport.DEFAULT, model) }
        // The reminder waits five seconds after the screen starts.
        compose.mainClock.advanceTimeBy(6_000)
        // waitForIdle lets the navigation triggered by the reminder finish before the list is
        // read.
        compose.waitForIdle()

        // Exactly one navigation is expected: the reminder route, whose last segment is 2 for this
        // trial.
        assertEquals(listOf("end_of_event_reminder_screen/2"), opened)
    }
}
