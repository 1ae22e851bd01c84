/*
 * Fetches the current user's info as a flow of UserObject and forwards each value to the caller's
 * collector.
 */
package app.feed

import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class UserInfoLoader(
    private val client: UserRepository,
) {
    suspend fun fetch(scope: FlowCollector<UserObject>) {
        val userService = client.userService
        // The error callback rethrows whatever it receives instead of recovering.
        val flow = client.requestFlow<UserObject, UserObject>(userService.getMe(), "getUserInfo", onErrorResponse = { e -> throw e })
        scope.emitAll(flow)
    }
}
