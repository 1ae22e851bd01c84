/*
 * Holds the comments screen state, with each field starting as Loading, empty or null, plus
 * helpers that change comments inside an already loaded list.
 */
package comments

import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.comment.CommentsObject
import com.jalrilia.training.user.UserObject

data class CommentsState(
    val commentsList: UiState<ResourcePaginated<CommentsObject>> = UiState.Loading,
    val publishComment: UiState<CommentsObject> = UiState.Loading,
    val mapListReplies: HashMap<Int, UiState<ResourcePaginated<CommentsObject>>> = hashMapOf(),
    val user: UserObject? = null,
) {

    /**
     * Does nothing unless commentsList is Success; an unknown id gives index -1, getOrNull returns
     * null and the call returns. The comment object is changed in place, so no new state copy is
     * made.
     */
    fun updateReplyCount(commentId: Int, increase: Boolean) {
        val currentState = commentsList as? UiState.Success
        val list = currentState?.data?.data ?: return
        val index = list.indexOfFirst { it.id == commentId }
        val comment = list.getOrNull(index) ?: return
        if (increase) comment.replyCount += 1 else comment.replyCount -= 1
    }

    companion object{
        /**
         * Takes the list state as a parameter, so it works on any such state, and sets
         * isDeleteInLocal on the matching comment; unknown ids and non-Success states are ignored.
         */
        fun markCommentLiked(listComment: UiState<ResourcePaginated<CommentsObject>>, commentId: Int) {
            val currentState = listComment as? UiState.Success
            val list = currentState?.data?.data ?: return
            val index = list.indexOfFirst { it.id == commentId }
            list.getOrNull(index)?.isDeleteInLocal = true
        }
    }
}
