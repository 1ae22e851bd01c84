package app.profile

import com.jalrilia.api.helper.model.me.NotificationsModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun ProfileRepository.loadNotifications(
    scope: FlowCollector<Any?>
) {

    val m = profileService.getNotificationSettings()
    val m_first =
        requestFlow<NotificationsModel, NotificationsModel>(m, "getNotifications", onErrorResponse = NotificationsErrorThrower)
    // Suspends until the request flow completes, forwarding every value unchanged to scope.
    scope.emitAll(m_first)
}
