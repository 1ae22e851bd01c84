/*
 * Loads a single user by the id given at construction and forwards the resulting UserObject values
 * to the caller's collector. The request is sent through requestFlow with the label
 * getUserInfoById.
 */
package app.feed

import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import com.jalrilia.training.user.UserObject

class UserInfoByIdRequest(
    private val api: UserRepository,
    private val userId: Int,
) {
    companion object {
        private val UserInfoByIdErrorHandler: (RemoteRepositoryException) -> Nothing = { throw it }
    }

    /**
     * Emits the user with this id. Failures are rethrown unchanged
     * by UserInfoByIdErrorHandler.
     */
    suspend fun fetch(scope: FlowCollector<UserObject>) {
        // emitAll suspends until the request flow completes and relays each value in order.
        scope.emitAll(
            api.requestFlow(
                api.userService.getUser(userId = userId),
                function = "getUserInfoById",
                onErrorResponse = UserInfoByIdErrorHandler,
            )
        )
    }
}
