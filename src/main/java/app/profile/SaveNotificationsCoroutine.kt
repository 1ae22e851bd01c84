/*
 * Sends notification settings to the server and forwards every response that requestFlow emits
 * straight to the caller's collector, with no caching or state update.
 */
package app.profile

import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.api.helper.model.me.NotificationsModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class SaveNotificationsCoroutine(
    private val owner: ProfileRepository,
    private val model: NotificationsModel,
) {
    suspend fun invoke(scopeContext: FlowCollector<Any?>) {
        val call = owner.profileService.updateNotificationSettings(model)
        val flow = owner.requestFlow<NotificationsModel, NotificationsModel>(call, "saveNotifications", onErrorResponse = RethrowHandler)
        scopeContext.emitAll(flow)
    }

    /**
     * Passed as onErrorResponse; it can only throw the exception it is given, never return a
     * value.
     */
    object RethrowHandler : (RemoteRepositoryException) -> Nothing {
        override fun invoke(e: RemoteRepositoryException): Nothing {
            throw e
        }
    }
}
