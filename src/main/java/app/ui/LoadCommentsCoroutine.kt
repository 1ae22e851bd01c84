/*
 * Asks the view model to load comments for a media type and position, passing true, the given
 * comment's id and null, and writes the returned list into the supplied state.
 */
package app.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.ContentType
import com.jalrilia.comment.CommentsObject
import com.jalrilia.comment.CommentsViewModel

fun LoadCommentsCoroutine(viewModel: CommentsViewModel, mediaType: com.jalrilia.ContentType, position: Int, comment: CommentsObject, commentsState: MutableState<List<CommentsObject>?>) {
    viewModel.loadComments(
        mediaType,
        position,
        true,
        comment.id,
        null
    ) {
        comments ->
        commentsState.value = comments
    }
}
