/*
 * Draws the comments screen as a reusable composable object: a padded, full-width column whose
 * body DataState picks from the current comments list. The loading and empty cases use
 * CommentsComposables.headerContent and categoryContent. A loaded list becomes a LazyColumn filled
 * by CommentListBuilder. The shared mutable state (loading flag, parent and selected comment,
 * dialog flag) is passed down so the rows can change it. Reading commentsState.value during
 * composition makes the screen recompose whenever that state changes.
 */
package comments

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalrilia.ContentType
import com.jalrilia.comment.CommentsObject
import com.jalrilia.comment.CommentsViewModel
import navigation.NavigationController
import app.contentdetails.DataState

class CommentsScreenLambda(
    private val padding: PaddingValues,
    private val viewModel: CommentsViewModel,
    private val commentsState: State<CommentsState>,
    private val scaffoldState: LazyListState,
    private val isLoading: MutableState<Boolean>,
    private val replyState: NavigationController,
    private val parentComment: MutableState<CommentsObject?>,
    private val selectedComment: MutableState<CommentsObject?>,
    private val contentType: ContentType,
    private val stateFlags: Int,
    private val commentId: Int?,
    private val showDialog: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding)
        ) {
            // res is the loaded value DataState hands to onValue. The list gets 16dp of content
            // padding at top and bottom, so the first and last rows can scroll clear of the column
            // edges without clipping.
            DataState(
                jalriliaContext = viewModel.appConfig,
                data = commentsState.value.commentsList,
                onLoading = CommentsComposables.headerContent,
                onEmpty = CommentsComposables.categoryContent,
                onValue = { res ->
                    val contentPadding = PaddingValues(top= 16.dp, bottom= 16.dp)
                    LazyColumn(
                        state = scaffoldState,
                        contentPadding = contentPadding,
                        content = CommentListBuilder(
                            res, 
                            isLoading,
                            viewModel, 
                            commentsState, 
                            replyState, 
                            parentComment, 
                            selectedComment, 
                            contentType, 
                            stateFlags, 
                            commentId,
                            showDialog,
                        )
                    )
                }
            )
        }
    }
}
