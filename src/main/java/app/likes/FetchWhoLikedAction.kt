/*
 * Fetches one page of the users who liked an activity or event and streams the mapped page into
 * the caller's collector. The request is chosen by matching the raw type string against
 * ContentType values. userResult.currentPage sets the page, and the same userResult is handed to
 * PaginatedResponseMapper.
 */
package app.likes

import app.ResourcePaginated
import com.jalrilia.ContentType
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.network.PaginatedResponseMapper

class FetchWhoLikedAction
(
    private val type: String,
    private val repository: LikeRepository,
    private val contentId: Int,
    private val activityLimit: Int?,
    private val userResult: ResourcePaginated<UserObject>,
    private val eventLimit: Int?,
) {
    suspend operator fun invoke(c: FlowCollector<Any?>) {
        val e = when (type) {
            ContentType.ACTIVITY_COMPLETED.value ->
                repository.run {
                    // A null limit is sent as 0. The trailing handler rethrows any error it gets,
                    // so failures reach whoever collects.
                    requestWithMapper(
                        activitiesService.getLikes(
                            contentId,
                            activityLimit ?: 0,
                            userResult.currentPage
                        ),
                        "fetchWhoLiked Activity Completed",
                        PaginatedResponseMapper(userResult)
                    ) { throw it }
                }


            // This uses the same request shape as above, but against the event service with
            // eventLimit.
            ContentType.EVENT_COMPLETED.value ->
                repository.run {
                    requestWithMapper(
                        eventService.getEventLikes(
                            contentId, eventLimit ?: 0, userResult.currentPage
                        ),
                        "fetchWhoLiked Event Completed",
                        PaginatedResponseMapper(userResult)
                    ) { throw it }

                }
            else -> throw NotImplementedError("No retrieveCommentVideo implemented for type: $type")
        }
        c.emitAll(e)
    }
}
