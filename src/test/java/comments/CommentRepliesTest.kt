package comments

import android.os.Looper
import app.ResourcePaginated
import com.jalrilia.ContentType
import com.jalrilia.UiState
import com.jalrilia.comment.CommentsObject
import com.jalrilia.comment.CommentsViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStandInRule
import testing.SignedInComponent
import testing.closeAppSingletons

/** A route comment's replies loaded through the comments screen's view model reach its state as a new value. */
@RunWith(RobolectricTestRunner::class)
class CommentRepliesTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun close() = closeAppSingletons()

    @Test
    fun aLoadedPageOfRepliesIsPublished() {
        val model = SignedInComponent(backend.url).model<CommentsViewModel>("com.jalrilia.comment.CommentsViewModel")
        val root = postRootWithReply(model, "Steep start", "Agreed")
        val before = model.state.value
        // With false as the third argument and a root id, the call loads that root's replies; the
        // trailing lambda is left empty.
        model.loadComments(ContentType.SCENIC, 1, false, root, null) {}
        // Waiting on inequality with the earlier value checks that the model publishes a new state
        // object rather than changing the old one.
        awaitUntil { model.state.value != before }
        assertNotEquals(before, model.state.value)
        // The cast throws if the replies are not a Success, which fails the test.
        val replies = model.state.value.mapListReplies[root] as UiState.Success
        assertEquals(listOf("Agreed"), replies.data!!.data.map { it.body })
    }

    @Test
    fun aFailedReplyLoadIsRecordedOnItsRootComment() {
        val model = SignedInComponent(backend.url).model<CommentsViewModel>("com.jalrilia.comment.CommentsViewModel")
        // No scenic content 999999 exists, so the reply request fails.
        model.loadComments(ContentType.SCENIC, 999999, false, 1, null) {}
        awaitUntil { model.state.value.mapListReplies[1] is UiState.Error }
        assertTrue(model.state.value.mapListReplies[1] is UiState.Error)
        // A failed reply load leaves the top-level list untouched, still Loading.
        assertEquals(UiState.Loading, model.state.value.commentsList)
    }

    @Test
    fun loadingMoreRepliesAsksForTheNextPage() {
        val model = SignedInComponent(backend.url).model<CommentsViewModel>("com.jalrilia.comment.CommentsViewModel")
        val root = postRootWithReply(model, "Long climb", "Indeed")
        // Null until the root's replies are a Success; otherwise the page number they carry.
        fun page() = (model.state.value.mapListReplies[root] as? UiState.Success)?.data?.currentPage
        // A refresh of a root whose replies were never loaded loads the first page.
        model.loadComments(ContentType.SCENIC, 1, true, root, null) {}
        awaitUntil { page() == 1 }
        assertEquals(1, page())
        // A non-refresh call once page 1 is loaded moves on to page 2.
        model.loadComments(ContentType.SCENIC, 1, false, root, null) {}
        awaitUntil { page() == 2 }
        assertEquals(2, page())
    }

    /** Posts a root comment on route 1 and one reply to it; returns the root's id. */
    private fun postRootWithReply(model: CommentsViewModel, body: String, reply: String) = runBlocking {
        model.repository.postComment(ContentType.SCENIC, 1, body, null, null, 0).collect()
        // Lists the route's top-level comments, with a null root, to find the id of the comment
        // just posted.
        val id = flow<ResourcePaginated<CommentsObject>> {
            model.repository.retrieveCommentVideo(ContentType.SCENIC, 1, ResourcePaginated(), null, null, null, this)
        }.single().data.first { it.body == body }.id
        model.repository.postComment(ContentType.SCENIC, 1, reply, id, null, 0).collect()
        id
    }

    /** Runs the main looper until [done] holds, for a minute at most. */
    private fun awaitUntil(done: () -> Boolean) {
        // The limit is wall time; awaitUntil does not assert, so each caller checks its condition
        // afterwards.
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
