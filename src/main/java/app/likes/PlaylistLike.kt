/*
 * Likes or unlikes a playlist by id. It picks the matching user-service call, hands it to
 * requestUnit with a label and a failure handler, and re-emits the resulting flow into whatever
 * collector runs this function object.
 */
package app.likes

import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class PlaylistLike(
    private val like: Boolean,
    private val likeRepository: LikeRepository,
    private val playlistId: Int,
) : suspend (FlowCollector<Unit>) -> Unit {

    // Sends the like or unlike request and forwards its result flow to the collector.
    override suspend fun invoke(collector: FlowCollector<Unit>) {
        // The service is read from the repository on every invocation rather than held in a field.
        val userService = likeRepository.userService
        val result = if (like) {
            // The call expression is evaluated before requestUnit runs, so the service method is
            // invoked whenever the branch is taken.
            likeRepository.requestUnit(
                userService.likePlaylist(playlistId = playlistId),
                "addPlaylistToLike",
                AddPlaylistLikeFailure,
            )
        } else {
            likeRepository.requestUnit(
                userService.unlikePlaylist(playlistId = playlistId),
                "removePlaylistFromLike",
                RemovePlaylistLikeFailure,
            )
        }
        collector.emitAll(result)
    }

    private object AddPlaylistLikeFailure : (RemoteRepositoryException) -> Nothing {
        override fun invoke(exception: RemoteRepositoryException): Nothing {
            throw exception
        }
    }

    /**
     * Like its add counterpart, this rethrows the same exception without wrapping it.
     */
    private object RemovePlaylistLikeFailure : (RemoteRepositoryException) -> Nothing {
        override fun invoke(exception: RemoteRepositoryException): Nothing {
            throw exception
        }
    }
}
