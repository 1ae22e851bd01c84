/*
 * Chooses between the like and unlike map-mode calls for a post, based on the like flag, and
 * passes that call to requestUnit with a fixed label and a failure handler. It then forwards the
 * resulting flow. The class is itself a suspend function of a FlowCollector, so an instance can
 * serve directly as the body of a flow builder.
 */
package app.likes

import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class GpsLike(
    private val like: Boolean,
    private val likeRepository: LikeRepository,
    private val postId: Int,
) : suspend (FlowCollector<Unit>) -> Unit {

    // Sends the like or unlike request and forwards its result flow to the collector.
    override suspend fun invoke(collector: FlowCollector<Unit>) {
        val userService = likeRepository.userService
        val result = if (like) {
            likeRepository.requestUnit(
                userService.likeMapMode(postId),
                "addGpsToLike",
                AddGpsLikeFailure,
            )
        } else {
            likeRepository.requestUnit(
                userService.unlikeMapMode(postId),
                "removeGpsFromLike",
                RemoveGpsLikeFailure,
            )
        }
        collector.emitAll(result)
    }

    /**
     * Rethrows the exception unchanged; its Nothing return type means a call to it never returns
     * normally.
     */
    private object AddGpsLikeFailure : (RemoteRepositoryException) -> Nothing {
        override fun invoke(exception: RemoteRepositoryException): Nothing {
            throw exception
        }
    }
    private object RemoveGpsLikeFailure : (RemoteRepositoryException) -> Nothing {
        override fun invoke(exception: RemoteRepositoryException): Nothing {
            throw exception
        }
    }
}
