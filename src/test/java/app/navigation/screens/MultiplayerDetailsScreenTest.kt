package app.navigation.screens

import android.app.Application
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisallowComposableCalls
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavOptionsBuilder
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.discovery.MultiplayerRepository
import app.events.api.EventsApi
import app.feed.SocialApi
import app.legacy.JalriliaService
import app.mapmode.api.MapModeApi
import app.network.MultiplayerApi
import app.settings.ApplicationStateHandler
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.api.helper.db.JalriliaDatabase
import com.jalrilia.challenge.multiplayer.MultiplayerDetailsViewModel
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import comments.CommentsRepository
import equipment.EquipmentManager
import navigation.NavigationController
import navigation.compose.Named
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandIn
import stubs.server.BackendStandInRule
import testing.HostActivityRule
import testing.TestApp
import testing.closeAppSingletons

/** The multiplayer details screen shows a group ride's participants and the comments on its video, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MultiplayerDetailsScreenTest {
    @get:Rule(order = 0)
    val backend = BackendStandInRule()

    @get:Rule(order = 1)
    val hostActivity = HostActivityRule()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Test
    fun theEventsParticipantsAndItsVideosCommentsShow() {
        // The database and equipment singletons start afresh (an earlier test may have left another app's).
        closeAppSingletons()
        // One client serves both the seeding calls and every API interface below.
        val retrofit = TestApp.signedInRetrofit(backend.url)
        // Alice plans a ride on scenic 1 with Bob, and a comment is left on the video.
        val client = retrofit.callFactory() as OkHttpClient
        // Each seeding call is a POST with an empty body and all parameters in the query; execute
        // is synchronous, the response is closed at once and its status isn't checked.
        fun post(path: String) = client.newCall(Request.Builder().url(backend.url + "v4/" + path).post(ByteArray(0).toRequestBody()).build()).execute().close()
        // Scheduled one hour ahead (3 600 000 ms) with participant 2.
        post("multiplayers?event_id=1&scheduled_time=${System.currentTimeMillis() + 3_600_000}&participant_ids[]=2")
        // The + in the query stands for spaces; the screen is later searched for the text with
        // spaces.
        post("scenic/1/comments?body=See+you+on+the+pass")
        // single() fails unless the store holds exactly one ride.
        val id = BackendStandIn.store(backend.url)!!.multiplayers.keys.single()

        val context = ApplicationProvider.getApplicationContext<Application>()
        val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        val handler = ApplicationStateHandler(TestApp.monitoring)
        val session = AuthSessionStore(preferences, handler)
        val config = TestApp.config()
        // The database singleton for this app's context, fresh after the reset above.
        val database = JalriliaDatabase.getInstance(context)
        // As at the app's start, the equipment manager knows the app's context.
        EquipmentManager.getInstance().init(context)
        // Every API interface the repository needs comes from the same signed-in Retrofit.
        val comments = CommentsRepository(retrofit.create(JalriliaService::class.java), TestApp.monitoring, config, session,
            retrofit.create(ScenicVideoService::class.java), retrofit.create(coaching.CoachingApi::class.java), retrofit.create(MapModeApi::class.java),
            retrofit.create(app.workout.api.WorkoutApi::class.java), retrofit.create(SocialApi::class.java), retrofit.create(EventsApi::class.java))
        // The "id" key in the SavedStateHandle tells the view model which ride to load.
        val model = MultiplayerDetailsViewModel(config, handler, MultiplayerRepository(TestApp.monitoring, config, session, retrofit.create(MultiplayerApi::class.java)),
            comments, database.remoteDeviceDao, SavedStateHandle(mapOf("id" to id)), preferences, database.jalriliaProfileDao, EquipmentManager.getInstance())
        val navigator = object : NavigationController {
            override fun navigateTo(destination: Named, skipState: Boolean, builder: (NavOptionsBuilder) -> Unit) {}
            override fun isEnabled() = false
            override fun isVisible() = false
        }
        // A no-op recipient; the screen takes one for the planning screen's results.
        val noResult = object : ResultRecipient<PlanningScreenDestination, Boolean> {
            @Composable override fun onNavResult(listener: @DisallowComposableCalls (NavResult<Boolean>) -> Unit) {}
            @Composable override fun onResult(listener: @DisallowComposableCalls (Boolean) -> Unit) {}
        }
        compose.setContent { MultiplayerDetailsScreen(id, navigator, noResult, model) }

        // The answers resume the view model on the main looper, which only the rule's idling runs: the
        // wait asks the screen (fetching its nodes idles first), not the view model's state.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("See you on the pass").fetchSemanticsNodes().isNotEmpty() }
        // The participant count as the screen renders it from the seeded ride.
        compose.onNodeWithText("2 participants").performScrollTo().assertExists()
        compose.onNodeWithText("See you on the pass").performScrollTo().assertExists()
    }
}
