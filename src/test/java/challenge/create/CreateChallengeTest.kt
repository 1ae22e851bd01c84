/*
 * Runs CreateNewChallengeScreen against BackendStandIn and checks both the navigation calls and
 * what the backend stored for alice. The rules run in order: backend, host activity, then compose.
 * A recording NavigationController captures each destination instead of navigating, and the view
 * model reaches the backend through a signed-in Retrofit client over a real repository and data
 * store. The subscription is changed between the two clicks through the same
 * ApplicationStateHandler the view model was built with.
 */
package challenge.create

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.api.challenge.ChallengeApi
import app.challenge.ui.BraleLioRepository
import app.core.AuthSessionStore
import app.navigation.screens.OffersScreen
import app.settings.ApplicationStateHandler
import app.subscription.SubscriptionContainer
import app.subscription.Trial
import com.jalrilia.profile.activities.objectif.create.CreateNewChallengeViewModel
import datasource.BraleLioDataStore
import navigation.NavigationController
import navigation.compose.Named
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.TestApp

/** The new-challenge screen: a free account is sent to the offers; one in its trial creates the challenge it typed on the backend. */
@RunWith(RobolectricTestRunner::class)
class CreateChallengeTest {
    @get:Rule(order = 0) val backend = BackendStandInRule()
    @get:Rule(order = 1) val hostActivity = HostActivityRule()
    @get:Rule(order = 2) val compose = createComposeRule()

    @Test
    fun freeAccountsGetTheOffersAndATrialCreatesTheChallenge() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val session = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), handler)
        val api = TestApp.signedInRetrofit(backend.url).create(ChallengeApi::class.java)
        val config = TestApp.config()
        val repository = BraleLioRepository(config, TestApp.monitoring, session, BraleLioDataStore(api, handler, TestApp.monitoring, config, session))
        val model = CreateNewChallengeViewModel(config, handler, repository)
        val visited = ArrayList<Named>()
        // Records every destination it is asked for; isEnabled and isVisible both return false.
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) { visited += destination }
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        compose.setContent { CreateNewChallengeScreen(navigator, null, model = model) }
        // alice's stored record is read after each click to see whether a challenge reached the
        // backend.
        val alice = BackendStandIn.store(backend.url)!!.findLogin("alice")!!
        val create = context.getString(com.jalrilia.R.string.menu_create_new_challenge)

        // The first node accepting text input gets "25", which later comes back as the stored
        // objective.
        compose.onNode(hasSetTextAction()).performTextInput("25")
        // A free account's button reads "validate".
        compose.onNodeWithText(context.getString(com.jalrilia.R.string.validate), ignoreCase = true).performClick()
        compose.waitForIdle()
        // The free account's click leads only to the offers screen and stores nothing.
        assertEquals(listOf<Named>(OffersScreen), visited)
        assertNull(alice.challenge)

        // The trial is set here by the test alone: the billing stand-in answers unpaid.
        handler.updateSubscription(SubscriptionContainer(trial = Trial(endDateUnixTimestamp = (System.currentTimeMillis() / 1000 + 3600).toString())))
        compose.onNodeWithText(create, ignoreCase = true).performClick()
        // The request completes away from the click, so this polls for up to 10 seconds until
        // alice's challenge appears.
        compose.waitUntil(10_000) { alice.challenge != null }
        // No type was picked on screen, yet the stored challenge's type is "distance".
        assertEquals("distance", alice.challenge!!["type"].asString)
        assertEquals(25, alice.challenge!!["objective"].asInt)
        // The second click navigates nowhere: visited still holds only OffersScreen.
        assertEquals(1, visited.size)
    }
}
