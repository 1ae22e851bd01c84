package app.profile

import app.network.requestFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

suspend fun ProfileRepository.loadProfile(
    scope: FlowCollector<ProfileData?>
) {

    val m = profileService.getProfile()
    val m_first =
        requestFlow(m, "getMyProfile", onError = ProfileErrorThrower).onStart {
            // Runs before the request flow is collected, so scemaProfile sees null ahead of any
            // fetched value.
            scemaProfile(null)
        }
    scope.emitAll(m_first.onEach { scemaProfile(it) })
}
