package multiplayer.planning

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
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
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** Planning on a video the user already has a session on asks first whether to plan a new one or edit one; a session is scheduled at the time picked. */
@RunWith(RobolectricTestRunner::class)
class ScheduledSessionsTest {
    @get:Rule(order = 0) val backend = BackendStandInRule()

    @get:Rule(order = 1)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 2) val compose = createComposeRule()

    @After
    fun close() = closeAppSingletons()

    private val api by lazy { TestApp.signedInRetrofit(backend.url).create(MultiplayerApi::class.java) }

    /**
     * Each call builds a fresh view model and state handler over the same "session" preferences
     * and the database from JalriliaDatabase.getInstance.
     */
    private fun model(): MultiplayerViewModel {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val database = JalriliaDatabase.getInstance(context)
        return MultiplayerViewModel(TestApp.monitoring,
            MultiplayerRepository(TestApp.monitoring, TestApp.config(), AuthSessionStore(preferences, handler), api),
            CurrentProfileStore(preferences, database.jalriliaProfileDao, database.equipmentDao), TestApp.config(), handler)
    }

    /**
     * back defaults to a navigator that ignores results; the tests that check the outcome pass
     * backTo(results) instead.
     */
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

    private fun backTo(results: MutableList<Boolean>) = object : ResultBackNavigator<Boolean> {
        override fun navigateBack(result: Boolean, onlyIfResumed: Boolean) { results += result }
        override fun setResult(result: Boolean) {}
        override fun navigateBack(onlyIfResumed: Boolean) {}
    }

    /**
     * Takes the single stored event's start_time as epoch milliseconds into a Calendar in the
     * given zone. single() fails unless exactly one event is stored.
     */
    private fun startOfTheSession(zone: TimeZone = TimeZone.getDefault()) = Calendar.getInstance(zone).apply {
        timeInMillis = BackendStandIn.store(backend.url)!!.multiplayers.values.single()["start_time"].asLong
    }

    @Test
    fun schedulingPostsTheSessionAndGoesBack() {
        val model = model()
        // This plans tomorrow (now + 86 400 000 ms) at 10:30 in 24-hour mode, inviting all
        // followers.
        model.planningStateFlow.value = MultiplayerPlanningState(selectedDate = System.currentTimeMillis() + 86_400_000, selectedHour = 10,
            selectedMinute = 30, is24Hour = true, inviteAllMyFollowers = true)
        val results = mutableListOf<Boolean>()
        show(model, backTo(results))
        compose.onNodeWithText("Schedule").performSemanticsAction(SemanticsActions.OnClick)
        // The view model's scope resumes on the main looper, which the compose clock does not run.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); results.isNotEmpty() }
        assertEquals(listOf(true), results)
        // Inviting all followers is stored as the type "followers".
        assertEquals(listOf("followers"), BackendStandIn.store(backend.url)!!.multiplayers.values.map { it["type"].asString })
    }

    @Test
    fun anAlreadyPlannedSessionOffersToEditIt() {
        // An event already exists, starting in epoch seconds at now + 86 400 s, so the screen
        // should open with its "already planned" prompt.
        runBlocking { api.createMultiplayerEvent(1, System.currentTimeMillis() / 1000 + 86_400, "cycling", "self", emptyList(), "Ride") }
        val model = model()
        show(model)
        // The prompt comes asynchronously, so the semantics tree is polled for up to 10 s.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("You already have a session planned")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Edit the session").performSemanticsAction(SemanticsActions.OnClick)
        // The sessions dialog lists them; closing it with its button picks none.
        compose.onNodeWithText("Sessions already planned").assertExists()
        compose.onNodeWithText("PLAN A NEW SESSION").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Sessions already planned").assertDoesNotExist()
        assertNull(model.planningStateSource.value.sessionId)
    }

    @Test
    fun aMorningTimeInTwelveHourModeIsScheduledInTheMorningEvenInTheAfternoon() {
        val zone = TimeZone.getDefault()
        // A zone where it is now 14:xx, so the current time is in the afternoon.
        val offset = 14 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        val local = TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", offset))
        // The default zone changes for everything that runs after this line. The finally block
        // restores it so later tests do not inherit this zone.
        TimeZone.setDefault(local)
        try {
            val model = model()
            // This plans two days ahead at 10:30 with is24Hour false. The expected hour 10 means
            // the 10 is taken as morning, not as 22.
            model.planningStateFlow.value = MultiplayerPlanningState(selectedDate = System.currentTimeMillis() + 2 * 86_400_000L,
                selectedHour = 10, selectedMinute = 30, is24Hour = false, inviteAllMyFollowers = true)
            val results = mutableListOf<Boolean>()
            show(model, backTo(results))
            compose.onNodeWithText("Schedule").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idle(); results.isNotEmpty() }
            // The start is read in the same zone the time was picked in, so the wall-clock hour
            // compares directly.
            val start = startOfTheSession(local)
            assertEquals(listOf(10, 30), listOf(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE)))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aPickedPlannedSessionIsScheduledAtItsOwnTime() {
        // This is two days from now at 09:37:00 in the default zone. Leftover milliseconds are
        // dropped by the division by 1000 below.
        val planned = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 2); set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 37); set(Calendar.SECOND, 0)
        }
        runBlocking { api.createMultiplayerEvent(1, planned.timeInMillis / 1000, "cycling", "followers", emptyList(), "Ride") }
        val model = model()
        val results = mutableListOf<Boolean>()
        show(model, backTo(results))
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("You already have a session planned")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Edit the session").performSemanticsAction(SemanticsActions.OnClick)
        // The session's card, titled with its video's name (event 1 is Col du Lautaret).
        compose.onNode(hasClickAction() and hasText("COL DU LAUTARET", substring = true)).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Schedule").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idle(); results.isNotEmpty() }
        assertEquals(listOf(true), results)
        // single() in startOfTheSession passes only if Schedule changed the picked event instead
        // of adding a second one, and that event keeps its own minute, 37.
        assertEquals(37, startOfTheSession().get(Calendar.MINUTE))
    }
}
