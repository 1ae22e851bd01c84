package comments

import com.jalrilia.ContentType
import com.jalrilia.api.JalriliaApiResponse
import com.skydoves.sandwich.ApiResponse
import com.jalrilia.training.JalriliaContent
import kotlinx.coroutines.flow.Flow

/**
 * Posts [body] as a comment of the content [page] on the endpoint of its content type, as a reply
 * when [rootCommentId] is set. An event's comments also name the user, an activity's the session
 * ([itemId]), as [logCommentAction] deletes them.
 */
internal suspend fun CommentsRepository.postComment(
    type: ContentType,
    page: Int,
    body: String,
    rootCommentId: Int?,
    itemId: Int?,
    userId: Int
): Flow<JalriliaApiResponse<Any>> {
    val response = when (type.key) {
        JalriliaContent.SCENIC.key -> scenicVideoService.createComment(page, rootCommentId, body)
        JalriliaContent.COACHING.key -> coachingVideoService.postComment(page, rootCommentId, body)
        JalriliaContent.WORKOUT.key -> workoutService.postComment(page, rootCommentId, body)
        @Suppress("UNCHECKED_CAST")
        JalriliaContent.MAPMODE.key -> mapModeService.postComment(page, rootCommentId, body)
            as ApiResponse<JalriliaApiResponse<JalriliaApiResponse<Any>>>
        ContentType.EVENT_COMPLETED.key -> eventService.postComment(page, userId, body, rootCommentId)
        ContentType.ACTIVITY_COMPLETED.key -> userService.postComment(page, itemId ?: 0, body, rootCommentId)
        else -> throw NotImplementedError("No postComment implemented for type: $type")
    }
    return requestFlow(response, "postComment$type")
}
