package app.profile

import app.network.RemoteRepository
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.api.helper.model.me.NotificationsModel
import Xh.f_2
import Xh.g_2
import Xh.h_2

/**
 * Sends the notification settings model to the account service. Nothing from the response is
 * stored in application state.
 */
class SaveNotificationsCoroutine(
    private val owner: ProfileRepository,
    private val model: NotificationsModel,
) {
    suspend fun invoke(scopeContext: g_2<Any?>) {
        val call = owner.profileService.updateNotificationSettings(model)
        val flow: f_2<*> = RemoteRepository.requestFlow(
            owner, call, "saveNotifications", null, RethrowHandler, null, 20
        )
        h_2.g(flow, scopeContext)
    }

    /**
     * Rethrows request errors unchanged rather than handling them.
     */
    object RethrowHandler : (RemoteRepositoryException) -> Nothing {
        override fun invoke(e: RemoteRepositoryException): Nothing {
            throw e
        }
    }
}
