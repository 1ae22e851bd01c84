package comments

import testing.TestApp
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.AuthSessionStore
import app.events.api.EventsApi
import app.feed.SocialApi
import app.legacy.JalriliaService
import app.mapmode.api.MapModeApi
import app.settings.ApplicationStateHandler
import app.workout.api.WorkoutApi
import coaching.CoachingApi
import com.jalrilia.api.ScenicVideoService
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule

/** A video's comments as the content details read them: a comment posted on a route comes back with the route's comments. */
@RunWith(RobolectricTestRunner::class)
class GetCommentVideoTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun postedCommentIsAmongTheVideosComments(): Unit = runBlocking {
        val retrofit = TestApp.signedInRetrofit(backend.url)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), ApplicationStateHandler(TestApp.monitoring))
        val scenic = retrofit.create(ScenicVideoService::class.java)
        val repository = CommentsRepository(
            retrofit.create(JalriliaService::class.java), TestApp.monitoring, TestApp.config(), store, scenic,
            retrofit.create(CoachingApi::class.java), retrofit.create(MapModeApi::class.java), retrofit.create(WorkoutApi::class.java),
            retrofit.create(SocialApi::class.java), retrofit.create(EventsApi::class.java)
        )
        // The comment goes straight to the service, so only the reading path under test goes
        // through the repository.
        scenic.createComment(1, null, "Lovely climb")

        // GetCommentVideo serves as the flow's builder block; single() requires it to emit exactly
        // one list.
        val comments = flow(GetCommentVideo(repository, "scenic", 1, null)).single()
        // any is used, not equality, so other comments on route 1 do not fail the test.
        assertTrue(comments.any { it.body == "Lovely climb" })
    }
}
