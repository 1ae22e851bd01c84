/*
 * Likes or unlikes a video section by id through the scenic calls on the user service. Each
 * request goes to requestUnit with a label and a handler that rethrows failures. The flow it
 * returns is forwarded to the collector, so this object can serve as the block of a flow builder.
 */
package app.likes

import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class VideoSectionLikeDirect(
    private val like: Boolean,
    private val likeRepository: LikeRepository,
    private val videoSectionId: Int,
) : suspend (FlowCollector<Unit>) -> Unit {

    // Sends the like or unlike request and forwards its result flow to the collector.
    override suspend fun invoke(collector: FlowCollector<Unit>) {
        val userService = likeRepository.userService
        // True sends likeScenic under the addVideoSectionToLike label; false sends unlikeScenic
        // under removeVideoSectionFromLike.
        val result = if (like) {
            likeRepository.requestUnit(
                userService.likeScenic(videoSectionId),
                "addVideoSectionToLike",
                AddVideoSectionLikeDirectFailure,
            )
        } else {
            likeRepository.requestUnit(
                userService.unlikeScenic(videoSectionId),
                "removeVideoSectionFromLike",
                RemoveVideoSectionLikeDirectFailure,
            )
        }
        collector.emitAll(result)
    }

    /**
     * Both handlers here rethrow the exception unchanged, so requestUnit's failure path ends in
     * that same exception.
     */
    private object AddVideoSectionLikeDirectFailure : (RemoteRepositoryException) -> Nothing {
        override fun invoke(exception: RemoteRepositoryException): Nothing {
            throw exception
        }
    }
    private object RemoveVideoSectionLikeDirectFailure : (RemoteRepositoryException) -> Nothing {
        override fun invoke(exception: RemoteRepositoryException): Nothing {
            throw exception
        }
    }
}
