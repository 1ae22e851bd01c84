/*
 * Sends a follow or unfollow request for a user id through the owner repository's user service,
 * then forwards the request flow's Unit emissions into the caller's collector.
 */
package app.feed

import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector

internal object PostFollowUserCoroutine {
    /**
     * This is the error callback given to requestUnit, and it rethrows the exception it receives
     * instead of handling it.
     */
    private val RemoteExceptionRethrower = { cause: RemoteRepositoryException ->
        throw cause
    }

    suspend fun postFollowUser(
        owner: UserRepository,
        shouldUnfollow: Boolean,
        userId: Int,
        collector: FlowCollector<Unit>
    ) {
        val call = if (shouldUnfollow) {
            owner.userService.removeFollower(userId)
        } else {
            owner.userService.addFollower(userId)
        }
        owner.requestUnit(call, "postFollowUser", RemoteExceptionRethrower).collect(collector)
    }
}
