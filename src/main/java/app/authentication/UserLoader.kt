/*
 * Signs in as a guest from data the caller already has. It makes no network call.
 */
package app.authentication

import activityresult.UserData
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class UserLoader(
    private val userInfo: UserData,
    private val authFlow: AuthenticationController
) {
    suspend fun load(collector: FlowCollector<UserObject>) {
        // Emits exactly one user built from the guest's id and token.
        collector.emitAll(
            flowOf(UserObject(id = userInfo.id, userAccessToken = userInfo.token))
                .onStart {
                    // The old session is cleared before the guest session replaces it.
                    authFlow.tokenManager.clear()
                }
                .onEach { user ->
                    authFlow.applicationStateHandler.updateUser(user)
                    authFlow.tokenManager.saveSession(user.getAccessToken(), user.id)
                }
        )
    }
}
