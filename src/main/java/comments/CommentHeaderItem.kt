package comments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.contentdetails.DataState
import com.jalrilia.comment.CommentsViewModel
import navigation.NavigationController

// Header item of the comments list, showing the view model's data state.
internal class CommentHeaderItem(
    private val viewModel: CommentsViewModel,
    private val viewState: State<CommentsState>,
    private val handler: NavigationController
) {

    /**
     * Header row renders the published comment through DataState. CommentItemContent draws the
     * item and headerContent the placeholders while it loads.
     */
    @Composable
    operator fun invoke() {
        // publishComment is read from viewState here, so a change in CommentsState recomposes
        // the header.
        DataState(
            viewModel.jalriliaContext,
            viewState.value.publishComment,
            { CommentItemContent(handler)(it) },
            onLoading = CommentsComposables.headerContent,
        )
    }
}
