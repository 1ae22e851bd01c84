/*
 * Marks notifications read and forwards each Unit result to the collector, clearing the
 * repository's cachedProfile along the way.
 */
package app.profile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach

suspend fun ProfileRepository.markNotificationsRead(
    scope: FlowCollector<Any?>
) {

    val response = profileService.markNotificationsAsRead()
    val responseFlow =
        requestFlow<Unit, Unit>(response, "markNotificationsAsRead", onErrorResponse = MarkReadErrorThrower)
    // onEach runs before each value is passed on, so cachedProfile is already null when scope
    // receives it.
    val profileClearingFlow = responseFlow.onEach {
        cachedProfile = null
    }
    scope.emitAll(profileClearingFlow)
}
