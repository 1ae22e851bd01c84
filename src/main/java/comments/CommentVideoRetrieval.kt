/*
 * Fetches one page of comments for a piece of content and forwards the result into the caller's
 * flow collector. The content type's key picks which service is called, each with the id, the
 * payload's currentPage and the limit; the event and activity calls also take one extra number.
 * The raw response goes through the repository's requestWithMapper with a paginated mapper built
 * from the same payload, and every value of the resulting flow is emitted into flowCollector.
 */
package comments

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import com.jalrilia.ContentType
import com.jalrilia.comment.CommentsObject
import com.jalrilia.training.JalriliaContent
import com.jalrilia.api.JalriliaApiResponse
import com.skydoves.sandwich.ApiResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun CommentsRepository.retrieveCommentVideo(
        type: ContentType,
        id: Int,
        requestPayload: ResourcePaginated<CommentsObject>,
        limit: Int?,
        elapsedSeconds: Int?,
        eventDuration: Int?,
        flowCollector: FlowCollector<ResourcePaginated<CommentsObject>>
) {
    // Each content type has its own comments endpoint
    val retrievedRequest: ApiResponse<JalriliaApiResponse<List<CommentsObject>>> = when (type.key) {
        JalriliaContent.SCENIC.key -> {
            scenicVideoService.getComments(id, requestPayload.currentPage, limit)
        }
        JalriliaContent.COACHING.key -> {
            coachingVideoService.getComments(id, requestPayload.currentPage, limit)
        }
        JalriliaContent.WORKOUT.key -> {
            workoutService.getWorkoutComments(id, requestPayload.currentPage, limit)
        }
        JalriliaContent.MAPMODE.key -> {
            mapModeService.getComments(id, requestPayload.currentPage, limit)
        }
        ContentType.EVENT_COMPLETED.key -> {
            // A null elapsedSeconds is sent as 0, so the event call always gets a number.
            val distanceMeters = elapsedSeconds ?: 0
            eventService.getComments(id, distanceMeters, requestPayload.currentPage, limit)
        }
        ContentType.ACTIVITY_COMPLETED.key -> {
            // A null eventDuration is likewise sent as 0 for the activity call.
            val totalTime = eventDuration ?: 0
            userService.getComments(id, totalTime, requestPayload.currentPage, limit)
        }
        else -> {
            // An unmatched key throws before any request is made or anything is emitted.
            throw NotImplementedError("No retrieveCommentVideo implemented for type: $type")
        }
    }
    // The error callback rethrows, so a failed request surfaces as an exception to the caller
    // rather than as an emitted value.
    val finalRequest = requestWithMapper(
            retrievedRequest,
            "getComment$type",
            mapper = PaginatedResponseMapper<CommentsObject, CommentsObject>(requestPayload),
            onErrorResponse = {
                throw it
            }
    )
    flowCollector.emitAll(finalRequest)
}
