package app.friends.likes

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.authentication.AuthProvider
import app.di.AppComponent
import app.di.ViewModelComponentImpl
import app.likes.DispatchLikeAction
import app.state.ApplicationState
import com.jalrilia.ContentType
import com.jalrilia.UiState
import com.jalrilia.like.LikeViewModel
import com.jalrilia.login.LoginInput
import com.jalrilia.login.LoginViewModel
import com.jalrilia.tunturiroutes.Tunturi
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import session.LocalUser
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.HostActivityRule

/** The "who liked" list of a training: a like made through the app's like call is listed, and a liker's follow toggle follows them on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LikeScreenTest {
    @get:Rule(order = 0)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 1)
    val backend = BackendStandInRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Test
    fun aLikerIsListedAndTheirToggleFollowsThem() {
        val app = ApplicationProvider.getApplicationContext<Tunturi>()
        // The device is online (the client's connectivity interceptor answers offline without it).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Robolectric's network capabilities start without INTERNET, and adding it to the active
        // network is what lets the requests through.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // The application's generated component supplies the Hilt view model factories, keyed by
        // fully qualified class name.
        val component = app.generatedComponent as AppComponent
        val models = ViewModelComponentImpl(component, null, SavedStateHandle()).hiltViewModelMap
        val login = models["com.jalrilia.login.LoginViewModel"]!!.get() as LoginViewModel
        login.login(AuthProvider.JALRILIA, LoginInput.InputForm("alice", "alice-pass"))
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds, draining the main looper every 20 ms so the login's
        // main-thread work runs; if login never succeeds the loop just ends and a later step
        // fails.
        while (login.uiState.value !is UiState.Success<*> && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val model = models["com.jalrilia.like.LikeViewModel"]!!.get() as LikeViewModel
        // Alice likes Bruno's training through the app's like call; Dario (whom she doesn't follow) liked it too.
        val store = BackendStandIn.store(backend.url)!!
        val training = store.activities.values.first { it.userId == 2 }
        // Wrapping the action's invoke as a flow and collecting it inside runBlocking makes the
        // test wait until the like call has returned.
        runBlocking { flow(DispatchLikeAction(ContentType.ACTIVITY_COMPLETED, model.likeRepository, training.id, true, model.currentUserId, training.sessions[0].id)::invoke).collect() }
        // Adds user 4's like straight to the store under the key "activity:<id>", so the list
        // holds a liker alice does not follow.
        store.like("activity:${training.id}", store.users[4]!!, true)
        // A navigator whose navigateTo does nothing and which reports itself disabled and hidden,
        // so any navigation from the screen is dropped.
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        // The signed-in user as the application state holds it after login, read from the event
        // tracker's state flow.
        val alice = (component.eventTrackerProvider.get().stateFlow.value as ApplicationState).userContext.apiLoadedUser

        // With the arguments the feed's session card routes with (SessionActivityLambda).
        compose.setContent {
            // Providing LocalUser lets the screen recognise alice's own row.
            CompositionLocalProvider(LocalUser provides alice) {
                LikeScreenContent(navigator, training.id, training.sessions[0].id, ContentType.ACTIVITY_COMPLETED.value, model)
            }
        }
        // Dario's row appearing means the liker list has loaded; alice is then expected in it too.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("dario").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("alice").assertExists()
        // Only Dario's row has a toggle, a button uppercasing its label (none on Alice's own).
        compose.onNodeWithText("FOLLOW").performClick()
        compose.waitUntil(10_000) { 4 in store.users[1]!!.followings }
        compose.onNodeWithText("Following").assertExists()
    }
}
