package app.notification.ui

import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.network.AccountApi
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import com.jalrilia.notification.NotificationViewModel
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.TestApp

/** The notifications screen lists the signed-in user's notifications from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NotificationsScreenTest {
    @get:Rule(order = 0)
    val backend = BackendStandInRule()

    @get:Rule(order = 1)
    val hostActivity = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Test
    fun aliceSeesThatErinFollowsHer() {
        val store = BackendStandIn.store(backend.url)!!
        store.follow(store.users.values.first { it.username == "erin" }, store.users.values.first { it.username == "alice" }, true)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val session = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val api = TestApp.signedInRetrofit(backend.url).create(AccountApi::class.java)
        val model = NotificationViewModel(ProfileRepository(TestApp.monitoring, TestApp.config(), session, handler, api), TestApp.config(), handler)
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        compose.setContent { NotificationsScreen(navigator, model) }

        compose.waitUntil(10_000) { model.notifications.value is UiState.Success<*> }
        compose.onNodeWithText("erin follows you").assertExists()
    }
}
