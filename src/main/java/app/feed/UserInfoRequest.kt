/*
 * Loads the current user via getMe and forwards each result to the caller, first pushing it into
 * the application state handler. A RemoteRepositoryException is rethrown by the companion handler.
 */
package app.feed

import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach

class UserInfoRequest(
    private val api: UserRepository,
) {
    companion object {
        private val UserInfoErrorHandler: (RemoteRepositoryException) -> Nothing = { throw it }
    }

    suspend fun fetch(scope: FlowCollector<UserObject>) {
        scope.emitAll(
            api.requestFlow<UserObject, UserObject>(
                api.userService.getMe(),
                function = "getUserInfo",
                onErrorResponse = UserInfoErrorHandler,
            ).onEach {
                // onEach runs before each value is emitted, so the stored user is updated before
                // downstream collectors receive the same object.
                api.applicationStateHandler.updateUser(
                    user = it,
                )
            }
        )
    }
}
