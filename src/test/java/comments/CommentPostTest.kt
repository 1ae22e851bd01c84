package comments

import testing.TestApp
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.ResourcePaginated
import app.core.AuthSessionStore
import app.events.api.EventsApi
import app.feed.SocialApi
import app.legacy.JalriliaService
import app.mapmode.api.MapModeApi
import app.settings.ApplicationStateHandler
import app.workout.api.WorkoutApi
import coaching.CoachingApi
import com.jalrilia.ContentType
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.UiState
import com.jalrilia.comment.CommentsObject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule

/** A comment and a reply posted on a route through the content type's endpoint, read back as the comment list reads them. */
@RunWith(RobolectricTestRunner::class)
class CommentPostTest {
    @get:Rule
    val backend = BackendStandInRule()

    @Test
    fun replyIsListedUnderItsRootComment(): Unit = runBlocking {
        val retrofit = TestApp.signedInRetrofit(backend.url)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val store = AuthSessionStore(context.getSharedPreferences("session", Context.MODE_PRIVATE), ApplicationStateHandler(TestApp.monitoring))
        val repository = CommentsRepository(
            retrofit.create(JalriliaService::class.java), TestApp.monitoring, TestApp.config(), store,
            retrofit.create(ScenicVideoService::class.java), retrofit.create(CoachingApi::class.java), retrofit.create(MapModeApi::class.java),
            retrofit.create(WorkoutApi::class.java), retrofit.create(SocialApi::class.java), retrofit.create(EventsApi::class.java)
        )
        // retrieveCommentVideo emits into the flow's own collector, passed as this; single() then
        // requires exactly one emission and the helper returns its data. A null root gives the
        // list the root comment is found in, and a root id gives that comment's replies.
        suspend fun comments(root: Int?): List<CommentsObject> = flow<ResourcePaginated<CommentsObject>> {
            repository.retrieveCommentVideo(ContentType.SCENIC, 1, ResourcePaginated(), root, null, null, this)
        }.single().data

        // postComment returns a flow; collect() runs it to completion before the list is read.
        repository.postComment(ContentType.SCENIC, 1, "Steep start", null, null, 0).collect()
        // first throws if the posted comment is not in the list, which fails the test.
        val root = comments(null).first { it.body == "Steep start" }
        repository.postComment(ContentType.SCENIC, 1, "Agreed", root.id, null, 0).collect()

        // Listing by the root's id yields the reply alone, without the root itself.
        assertEquals(listOf("Agreed"), comments(root.id).map { it.body })
    }

    /** A reply count or deletion for a comment that is not on the loaded page changes nothing and does not throw. */
    @Test
    fun aCommentNotOnTheLoadedPageIsLeftAlone() {
        // The loaded page holds only id 1, so the id 99 used below matches nothing on it.
        val loaded = CommentsObject(id = 1, replyCount = 2)
        val state = CommentsState(commentsList = UiState.Success(ResourcePaginated(data = listOf(loaded))))
        state.updateReplyCount(99, true)
        CommentsState.markCommentLiked(state.commentsList, 99)
        // Both fields of the loaded comment still hold their starting values after the calls on id
        // 99.
        assertEquals(2, loaded.replyCount)
        assertEquals(false, loaded.isDeleteInLocal)
    }
}
