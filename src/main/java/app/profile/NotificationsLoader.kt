/*
 * Loads notification settings and emits each value of the resulting request flow, with
 * NotificationsErrorThrower as error handler, into the given collector.
 */
package app.profile

import com.jalrilia.api.helper.model.me.NotificationsModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun ProfileRepository.loadNotifications(
    scope: FlowCollector<Any?>
) {

    val response = profileService.getNotificationSettings()
    val responseFlow =
        requestFlow<NotificationsModel, NotificationsModel>(response, "getNotifications", onErrorResponse = NotificationsErrorThrower)
    scope.emitAll(responseFlow)
}
