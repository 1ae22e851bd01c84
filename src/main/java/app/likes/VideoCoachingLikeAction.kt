/*
 * Likes or unlikes a coaching video through the user service, chosen by add, and emits the
 * request's unit result into the caller's collector. The handler rethrows any error, so the
 * collector sees it.
 */
package app.likes

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class VideoCoachingLikeAction
(
    private val add: Boolean,
    private val repository: LikeRepository,
    private val videoId: Int
) {
    suspend operator fun invoke(c: FlowCollector<Any?>) {
        val e = if (add) {
            repository.run {
                requestUnit(
                    userService.likeCoaching(videoId),
                    "addVideoCoachingToLike"
                ) { throw it }
            }
        } else {
            repository.run {
                requestUnit(
                    userService.unlikeCoaching(videoId),
                    "removeVideoCoachingFromLike"
                ) { throw it }
            }
        }
        c.emitAll(e)
    }

}
