package multiplayer.planning

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.discovery.MultiplayerRepository
import app.network.MultiplayerApi
import app.sensor.CurrentProfileStore
import app.settings.ApplicationStateHandler
import app.ui.theme.AppTheme
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerViewModel
import com.jalrilia.training.JalriliaSport
import com.ramcosta.composedestinations.result.EmptyResultBackNavigator
import com.ramcosta.composedestinations.result.EmptyResultRecipient
import com.ramcosta.composedestinations.result.ResultBackNavigator
import kotlinx.coroutines.runBlocking
import navigation.compose.Named
import navigation.NavigationController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState
import stubs.server.BackendStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.TestApp
import testing.HostActivityRule
import testing.closeAppSingletons

/** Planning on a video the user already has a session on asks first whether to plan a new one or edit one. */
@RunWith(RobolectricTestRunner::class)
class ScheduledSessionsTest {
    @get:Rule(order = 0) val backend = BackendStandInRule()

    @get:Rule(order = 1)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 2) val compose = createComposeRule()

    @After
    fun close() = closeAppSingletons()

    private val api by lazy { TestApp.signedInRetrofit(backend.url).create(MultiplayerApi::class.java) }

    private fun model(): MultiplayerViewModel {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val database = JalriliaDatabase.getInstance(context)
        return MultiplayerViewModel(TestApp.monitoring,
            MultiplayerRepository(TestApp.monitoring, TestApp.config(), AuthSessionStore(preferences, handler), api),
            CurrentProfileStore(preferences, database.jalriliaProfileDao, database.equipmentDao), TestApp.config(), handler)
    }

    private fun show(model: MultiplayerViewModel, back: ResultBackNavigator<Boolean> = EmptyResultBackNavigator()) {
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        compose.setContent {
            AppTheme.ProvideTheme { PlanningScreen(1, JalriliaSport.CYCLING, null, navigator, back, EmptyResultRecipient(), model) }
        }
    }

    @Test
    fun schedulingPostsTheSessionAndGoesBack() {
        val model = model()
        model.planningStateFlow.value = MultiplayerPlanningState(selectedDate = System.currentTimeMillis() + 86_400_000, selectedHour = 10,
            selectedMinute = 30, is24Hour = true, inviteAllMyFollowers = true)
        val results = mutableListOf<Boolean>()
        show(model, object : ResultBackNavigator<Boolean> {
            override fun navigateBack(result: Boolean, onlyIfResumed: Boolean) { results += result }
            override fun setResult(result: Boolean) {}
            override fun navigateBack(onlyIfResumed: Boolean) {}
        })
        compose.onNodeWithText("Schedule").performSemanticsAction(SemanticsActions.OnClick)
        // The view model's scope resumes on the main looper, which the compose clock does not run.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); results.isNotEmpty() }
        assertEquals(listOf(true), results)
        assertEquals(listOf("followers"), BackendStandIn.store(backend.url)!!.multiplayers.values.map { it["type"].asString })
    }

    @Test
    fun anAlreadyPlannedSessionOffersToEditIt() {
        runBlocking { api.createMultiplayerEvent(1, System.currentTimeMillis() / 1000 + 86_400, "cycling", "self", emptyList(), "Ride") }
        val model = model()
        show(model)
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("You already have a session planned")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Edit the session").performSemanticsAction(SemanticsActions.OnClick)
        // The sessions dialog lists them; closing it with its button picks none.
        compose.onNodeWithText("Sessions already planned").assertExists()
        compose.onNodeWithText("PLAN A NEW SESSION").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Sessions already planned").assertDoesNotExist()
        assertNull(model.planningStateSource.value.sessionId)
    }
}
