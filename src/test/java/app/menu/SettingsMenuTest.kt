package app.menu

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import app.navigation.screens.SettingsLanguageScreen
import app.navigation.screens.SubscriptionScreen
import app.settings3.SettingsScreen
import app.state.UserRole
import com.jalrilia.training.user.UserObject
import com.jalrilia.compose.screens.settings.SettingsViewModel
import com.jalrilia.tunturiroutes.Tunturi
import navigation.NavigationController
import navigation.compose.Named
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.closeAppSingletons

/** The settings screen shows the menu by group; an entry opens its destination, the subscription entry the subscription screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsMenuTest {
    @get:Rule(order = 0)
    val backend = BackendStandInRule()

    @get:Rule(order = 1)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    /**
     * Runs after each test, so app singletons from one test are closed before the next test's app
     * starts.
     */
    @After
    fun close() = closeAppSingletons()

    @Test
    fun menuEntriesOpenTheirDestinations() {
        val app = ApplicationProvider.getApplicationContext<Tunturi>()
        val model = ViewModelComponentImpl(app.generatedComponent as AppComponent, null, SavedStateHandle())
            .hiltViewModelMap["com.jalrilia.compose.screens.settings.SettingsViewModel"]!!.get() as SettingsViewModel
        val opened = mutableListOf<Named>()
        // Records each destination passed to navigateTo, ignoring skipState and builder.
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) { opened += destination }
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        compose.setContent { SettingsScreen(navigator, model) }

        // Each label is scrolled into view before acting on it, since entries further down may be
        // off screen.
        compose.onNodeWithText("Tools").performScrollTo().assertExists()
        compose.onNodeWithText("Language").performScrollTo().performClick()
        compose.onNodeWithText("Subscription").performScrollTo().performClick()
        // An exact list: an extra navigation or a different order fails.
        assertEquals(listOf<Named>(SettingsLanguageScreen, SubscriptionScreen), opened)
    }

    @Test
    fun anAdminOpensTheFeedbackForm() {
        val app = ApplicationProvider.getApplicationContext<Tunturi>()
        val component = app.generatedComponent as AppComponent
        // The admin user is registered before the view model is fetched and the screen composed.
        component.eventTrackerProvider.get().updateUser(UserObject(id = 1, username = "alice", email = "alice@example.com", roles = setOf(UserRole.ROLE_ADMIN)))
        val model = ViewModelComponentImpl(component, null, SavedStateHandle())
            .hiltViewModelMap["com.jalrilia.compose.screens.settings.SettingsViewModel"]!!.get() as SettingsViewModel
        val navigator = object : NavigationController {
            // No-op navigator: this test only checks what shows on screen after the click.
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        compose.setContent { SettingsScreen(navigator, model) }

        compose.onNodeWithText("Feedback").performScrollTo().performClick()
        // The email matches the one registered above.
        compose.onNodeWithText("alice@example.com").assertExists()
    }
}
