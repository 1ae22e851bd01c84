package app.profile

import app.network.RemoteRepository
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.training.user.UserObject
import Xh.H_2
import Xh.f_2
import Xh.g_2
import Xh.h_2

/**
 * Sends the new username and passes the returned user object to the application state handler.
 */
class UpdateUsernameCoroutine(
    private val owner: ProfileRepository,
    private val username: String,
) {
    suspend fun invoke(scopeContext: g_2<Any?>) {
        // The username is sent exactly as given, with no trimming or emptiness check here.
        val call = owner.profileService.updateUsername(username)
        val flow: f_2<UserObject?> = RemoteRepository.requestFlow(
            owner, call, "updateUsername", null, RethrowHandler, null, 20
        )
        val callback = UsernameUpdateCallback(owner)
        h_2.h(scopeContext)
        val collector = H_2.a(scopeContext, callback::invoke)
        flow.b(collector)
    }

    /**
     * Rethrows request errors unchanged rather than handling them.
     */
    object RethrowHandler : (RemoteRepositoryException) -> Nothing {
        override fun invoke(e: RemoteRepositoryException): Nothing {
            throw e
        }
    }

    /**
     * Pushes the received user into the application state handler.
     */
    class UsernameUpdateCallback(private val owner: ProfileRepository) {
        suspend fun invoke(user: UserObject) {
            val handler = owner.applicationStateHandler
            handler.updateUser(user)
        }
    }
}
