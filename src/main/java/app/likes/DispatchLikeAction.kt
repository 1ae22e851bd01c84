/*
 * Sends a like or unlike for one piece of content by picking a per-type action from its content
 * type and streaming that action's result into the caller's collector. The chosen action's invoke
 * becomes the block of a cold flow, so no request is made until emitAll collects it here.
 */
package app.likes

import com.jalrilia.ContentType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class DispatchLikeAction(
    private val type: ContentType,
    private val repository: LikeRepository,
    private val contentId: Int,
    private val add: Boolean,
    private val firstId: Int?,
    private val secondId: Int?
) {
    suspend operator fun invoke(c: FlowCollector<Any?>) {
        // Each content type has its own like/unlike request flow
        val e = when (type) {
            ContentType.SCENIC ->
                flow(VideoSectionLikeDirect(add, repository, contentId)::invoke)
            ContentType.COACHING ->
                flow(VideoCoachingLikeAction(add, repository, contentId)::invoke)

            ContentType.WORKOUT ->
                flow(ToggleWorkoutLikeCoroutine(add, repository, contentId)::invoke)
            ContentType.MAP_MODE ->
                flow(GpsLike(add, repository, contentId)::invoke)
            ContentType.PLAYLIST ->
                flow(PlaylistLike(add, repository, contentId)::invoke)
            // Only this type receives firstId, and it passes it through unchanged, null included.
            ContentType.EVENT_COMPLETED ->
                flow(VideoSectionLikeWithCount(add, repository, contentId, firstId)::invoke)
            // A null secondId is sent as 0 here.
            ContentType.ACTIVITY_COMPLETED ->
                flow(LikeActivityCompletedAction(add, repository, contentId, secondId ?: 0)::invoke)
            else -> throw NotImplementedError("No Like mechanism implemented for type: $type")
        }
        c.emitAll(e)
    }
}
