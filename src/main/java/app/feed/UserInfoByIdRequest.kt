package app.feed

import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import network.request

class UserInfoByIdRequest(
    private val api: UserRepository,
    private val userId: Int,
) {
    companion object {
        private val UserInfoByIdErrorHandler: (RemoteRepositoryException) -> Nothing = { throw it }
    }

    /**
     * Emits only Unit, so callers learn that the lookup finished. Failures are rethrown unchanged
     * by UserInfoByIdErrorHandler.
     */
    suspend fun fetch(scope: FlowCollector<Unit>) {
        scope.emitAll(
            api.request(
                api.userService.getUserById(userId = userId),
                moduleId = "getUserInfoById",
                errorMapper = UserInfoByIdErrorHandler,
            )
        )
    }
}
