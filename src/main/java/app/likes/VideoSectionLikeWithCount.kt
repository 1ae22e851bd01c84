/*
 * Likes or unlikes a video section through the event calls on the user service. Unlike the direct
 * variant, it also sends a current like count. The chosen call goes to requestUnit with a label
 * and a rethrowing handler, and the resulting flow is forwarded to the collector.
 */
package app.likes

import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class VideoSectionLikeWithCount(
    private val like: Boolean,
    private val likeRepository: LikeRepository,
    private val videoSectionId: Int,
    private val videoSectionLikeCount: Int?,
) : suspend (FlowCollector<Unit>) -> Unit {

    // Sends the like or unlike request and forwards its result flow to the collector.
    override suspend fun invoke(collector: FlowCollector<Unit>) {
        val userService = likeRepository.userService
        val result = if (like) {
            likeRepository.requestUnit(
                userService.likeEvent(videoSectionId, videoSectionLikeCount ?: 0),
                "addVideoSectionToLike",
                AddVideoSectionLikeWithCountFailure,
            )
        } else {
            likeRepository.requestUnit(
                userService.unlikeEvent(videoSectionId, videoSectionLikeCount ?: 0),
                "removeVideoSectionFromLike",
                RemoveVideoSectionLikeWithCountFailure,
            )
        }
        collector.emitAll(result)
    }

    private object AddVideoSectionLikeWithCountFailure : (RemoteRepositoryException) -> Nothing {
        override fun invoke(exception: RemoteRepositoryException): Nothing {
            throw exception
        }
    }
    /**
     * Rethrows the exception as is; the Nothing return type marks the call as never completing
     * normally.
     */
    private object RemoveVideoSectionLikeWithCountFailure : (RemoteRepositoryException) -> Nothing {
        override fun invoke(exception: RemoteRepositoryException): Nothing {
            throw exception
        }
    }
}
