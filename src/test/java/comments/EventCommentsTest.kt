package comments

import com.jalrilia.ContentType
import com.jalrilia.UiState
import com.jalrilia.comment.CommentsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStandInRule
import testing.SignedInComponent
import testing.awaitMain
import testing.closeAppSingletons

/** A comment posted on the feed's completed event (64) through the comments screen's view model, listed after the post. */
@RunWith(RobolectricTestRunner::class)
class EventCommentsTest {
    @get:Rule
    val backend = BackendStandInRule()

    @After
    fun close() = closeAppSingletons()

    @Test
    fun aCommentPostedOnAnEventIsListed() {
        val model = SignedInComponent(backend.url).model<CommentsViewModel>("com.jalrilia.comment.CommentsViewModel")
        model.submitComment("Well done!", null, ContentType.EVENT_COMPLETED, 64, "", "", "", null, null)
        awaitMain { model.state.value.commentsList is UiState.Success }
        assertEquals(listOf("Well done!"), (model.state.value.commentsList as UiState.Success).data!!.data.map { it.body })
    }
}
