/*
 * Likes or unlikes a completed activity for one user and emits that request's unit result into the
 * caller's collector. When add is true it calls likeSession, otherwise deleteLike, and both get
 * the same item and user ids.
 */
package app.likes

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class LikeActivityCompletedAction(
    private val add: Boolean,
    private val repository: LikeRepository,
    private val itemId: Int,
    private val userId: Int
) {
    suspend operator fun invoke(c: FlowCollector<Any?>) {
        val e = if (add) {
            repository.run {
                // Errors are rethrown rather than handled here.
                requestUnit(
                    activitiesService.likeSession(
                        itemId,
                        userId
                    ),
                    "addLikeActivityCompleted"
                ) { throw it }
            }
        } else {
            repository.run {
                requestUnit(
                    activitiesService.deleteLike(
                        itemId,
                        userId
                    ),
                    "removeLikeActivityCompleted"
                ) { throw it }
            }
        }
        c.emitAll(e)
    }

}
