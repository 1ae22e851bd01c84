/*
 * Shows one button per comment: a delete-labelled button when the current user's included check
 * passes for the comment author's id, otherwise a reply-labelled one; each click passes the
 * comment on, then dismisses.
 */
package comments

import androidx.compose.runtime.Composable
import app.ui.IconTextButton
import com.jalrilia.comment.CommentsObject

@Composable
fun CommentActionsComposable(commentItem: CommentsState, comment: CommentsObject, onConfirm: (CommentsObject) -> Unit, onDismiss: () -> Unit, onRetry: (CommentsObject) -> Unit) {
    val user = commentItem.user

    // A comment without an author id is checked as 0, and a null user falls through to reply.
    if (user?.included(comment.user?.id ?: 0) == true) {
        IconTextButton(text = R.string.action_delete, icon = R.drawable.ic_close, onClick = {
            onConfirm(comment)
            onDismiss()
        })
    } else {
        IconTextButton(text = R.string.action_reply, icon = R.drawable.ic_reply, onClick = {
            onRetry(comment)
            onDismiss()
        })
    }

}
