/*
 * Sends a new username to the server and forwards each returned UserObject to the caller's
 * collector, storing it in the application state first.
 */
package app.profile

import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach

class UpdateUsernameCoroutine(
    private val owner: ProfileRepository,
    private val username: String,
) {
    suspend fun invoke(scopeContext: FlowCollector<Any?>) {
        val call = owner.profileService.updateUsername(username)
        val flow = owner.requestFlow<UserObject, UserObject>(call, "updateUsername", onErrorResponse = RethrowHandler)
        val callback = UsernameUpdateCallback(owner)
        // onEach updates the stored user before each item is emitted downstream, so collectors
        // observe state that already matches.
        scopeContext.emitAll(flow.onEach(callback::invoke))
    }

    /**
     * Passed as onErrorResponse; it can only throw the exception it is given.
     */
    object RethrowHandler : (RemoteRepositoryException) -> Nothing {
        override fun invoke(e: RemoteRepositoryException): Nothing {
            throw e
        }
    }

    /**
     * Writes each user returned by the server into the application state.
     */
    class UsernameUpdateCallback(private val owner: ProfileRepository) {
        suspend fun invoke(user: UserObject) {
            val handler = owner.applicationStateHandler
            handler.updateUser(user)
        }
    }
}
