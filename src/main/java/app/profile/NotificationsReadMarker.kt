package app.profile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach

suspend fun ProfileRepository.markNotificationsRead(
    scope: FlowCollector<Any?>
) {

    val m = profileService.markNotificationsAsRead()
    val m_first =
        requestFlow<Unit, Unit>(m, "markNotificationsAsRead", onErrorResponse = MarkReadErrorThrower)
    // Runs per emitted value, so cachedProfile is cleared only after the request yields a result.
    val m_second = m_first.onEach {
        cachedProfile = null
    }
    scope.emitAll(m_second)
}
