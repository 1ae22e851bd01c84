package comments

import app.devicedata.ErrorMessages
import com.jalrilia.ContentType
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.comment.CommentsViewModel
import com.jalrilia.training.JalriliaContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Deletes the comment [commentId] of the content [page] on the endpoint of its content type, as
 * [retrieveCommentVideo] reads them: an event's comments also name the user, an activity's the
 * session ([itemId]).
 */
internal suspend fun CommentsRepository.logCommentAction(
    type: ContentType,
    page: Int,
    commentId: Int,
    itemId: Int?,
    userId: Int
): Flow<JalriliaApiResponse<Any>> {
    val response = when (type.key) {
        JalriliaContent.SCENIC.key -> scenicVideoService.deleteComment(page, commentId)
        JalriliaContent.COACHING.key -> coachingVideoService.deleteComment(page, commentId)
        JalriliaContent.WORKOUT.key -> workoutService.deleteComment(page, commentId)
        ContentType.EVENT_COMPLETED.key -> eventService.deleteComment(commentId, page, userId)
        ContentType.ACTIVITY_COMPLETED.key -> userService.deleteComment(page, itemId ?: 0, commentId)
        else -> throw NotImplementedError("No deleteComment implemented for type: $type")
    }
    return requestFlow(response, "deleteComment$type")
}

/** Shows [message] once the deletion went through. */
class SuccessActionLambda(
    private val viewModel: CommentsViewModel,
    private val message: String
) : suspend (JalriliaApiResponse<Any>) -> Unit {
    override suspend fun invoke(response: JalriliaApiResponse<Any>) {
        viewModel.showMessage(ErrorMessages.success(message))
    }
}

/** Shows [message] when the deletion failed. */
class ErrorActionLambda(
    private val viewModel: CommentsViewModel,
    private val message: String
) : suspend (FlowCollector<JalriliaApiResponse<Any>>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<JalriliaApiResponse<Any>>, error: Throwable) {
        viewModel.showMessage(ErrorMessages.error(message))
    }
}
