package comments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import app.contentdetails.DataState
import com.jalrilia.comment.CommentsViewModel
import navigation.NavigationController
import kotlin.jvm.functions.Function3

// Header item of the comments list, showing the view model's data state.
internal class CommentHeaderItem(
    private val viewModel: CommentsViewModel,
    private val viewState: State<CommentsState>,
    private val handler: NavigationController
) : Function3<LazyItemScope, Composer, Int, Unit> {

    /**
     * Header row renders viewModel.frame through DataState. CommentItemContent draws the item and
     * frameContent draws the frame.
     */
    override fun invoke(p0: LazyItemScope, p1: Composer, p2: Int) {
        if ((p2 and 0b1010001) == 0b10000 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            // markCommentLiked is read from viewState here, so a change in CommentsState
            // recomposes the header.
            DataState(
                viewModel.frame,
                viewState.value.markCommentLiked,
                composableLambda(
                    p1, 1051994851, true,
                    CommentItemContent(handler)
                ),
                null,
                null,
                CommentsComposables.frameContent,
                p1,
                196992,
                24
            )
        }
    }
}
