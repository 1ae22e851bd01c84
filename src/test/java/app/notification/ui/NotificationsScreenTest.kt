package app.notification.ui

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.AccountApi
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.notification.NotificationViewModel
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp
import testing.HostActivityRule

/** The notifications screen lists the signed-in user's notifications from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NotificationsScreenTest {
    @get:Rule(order = 0)
    val backend = BackendStandInRule()

    @get:Rule(order = 1)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Test
    fun aliceSeesThatErinFollowsHer() {
        // The store is looked up by the server URL; the non-null assertion fails the test if none
        // is registered.
        val store = BackendStandIn.store(backend.url)!!
        // first throws if the seeded users lack either username. The users are passed in the order
        // the test name states: erin, then alice.
        store.follow(store.users.values.first { it.username == "erin" }, store.users.values.first { it.username == "alice" }, true)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A single state handler is shared by the session store, the repository and the view
        // model, so all three see the same app state.
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val session = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val api = TestApp.signedInRetrofit(backend.url).create(AccountApi::class.java)
        val model = NotificationViewModel(ProfileRepository(TestApp.monitoring, TestApp.config(), session, handler, api), TestApp.config(), handler)
        // The navigator ignores every navigation request and reports itself disabled and
        // invisible, so only the rendered list is checked.
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        compose.setContent { NotificationsScreen(navigator, model) }

        // The answer resumes the view model on the main looper, which only the rule's idling runs
        // (fetching the nodes idles first).
        compose.waitUntil(10_000) { compose.onAllNodesWithText("erin follows you").fetchSemanticsNodes().isNotEmpty() }
    }
}
