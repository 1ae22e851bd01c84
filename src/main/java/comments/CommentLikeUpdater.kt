/*
 * Records a liked comment in likeState and sets its root comment id to the given resource id.
 */
package comments

import androidx.compose.runtime.MutableState
import com.jalrilia.comment.CommentsObject

internal class CommentLikeUpdater(
    private val likeState: MutableState<CommentsObject?>
) : Function2<CommentsObject, Int, Unit> {
    override fun invoke(comment: CommentsObject, resourceId: Int) {
        likeState.value = comment; likeState.value?.let { it.rootCommentId = resourceId }
    }
}
