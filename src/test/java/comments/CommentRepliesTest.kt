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
        val root = runBlocking {
            model.repository.postComment(ContentType.SCENIC, 1, "Steep start", null, null, 0).collect()
            val id = flow<ResourcePaginated<CommentsObject>> {
                model.repository.retrieveCommentVideo(ContentType.SCENIC, 1, ResourcePaginated(), null, null, null, this)
            }.single().data.first { it.body == "Steep start" }.id
            model.repository.postComment(ContentType.SCENIC, 1, "Agreed", id, null, 0).collect()
            id
        }
        val before = model.state.value
        model.loadComments(ContentType.SCENIC, 1, false, root, null) {}
        val end = System.currentTimeMillis() + 60_000
        while (model.state.value == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNotEquals(before, model.state.value)
        val replies = model.state.value.mapListReplies[root] as UiState.Success
        assertEquals(listOf("Agreed"), replies.data!!.data.map { it.body })
    }

    @Test
    fun aFailedReplyLoadIsRecordedOnItsRootComment() {
        val model = SignedInComponent(backend.url).model<CommentsViewModel>("com.jalrilia.comment.CommentsViewModel")
        // No scenic content 999999 exists, so the reply request fails.
        model.loadComments(ContentType.SCENIC, 999999, false, 1, null) {}
        val end = System.currentTimeMillis() + 60_000
        while (model.state.value.mapListReplies[1] !is UiState.Error && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(model.state.value.mapListReplies[1] is UiState.Error)
        assertEquals(UiState.Loading, model.state.value.commentsList)
    }

    @Test
    fun loadingMoreRepliesAsksForTheNextPage() {
        val model = SignedInComponent(backend.url).model<CommentsViewModel>("com.jalrilia.comment.CommentsViewModel")
        val root = runBlocking {
            model.repository.postComment(ContentType.SCENIC, 1, "Long climb", null, null, 0).collect()
            val id = flow<ResourcePaginated<CommentsObject>> {
                model.repository.retrieveCommentVideo(ContentType.SCENIC, 1, ResourcePaginated(), null, null, null, this)
            }.single().data.first { it.body == "Long climb" }.id
            model.repository.postComment(ContentType.SCENIC, 1, "Indeed", id, null, 0).collect()
            id
        }
        fun page() = (model.state.value.mapListReplies[root] as? UiState.Success)?.data?.currentPage
        // A refresh of a root whose replies were never loaded loads the first page.
        model.loadComments(ContentType.SCENIC, 1, true, root, null) {}
        var end = System.currentTimeMillis() + 60_000
        while (page() != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1, page())
        model.loadComments(ContentType.SCENIC, 1, false, root, null) {}
        end = System.currentTimeMillis() + 60_000
        while (page() != 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(2, page())
    }
}
