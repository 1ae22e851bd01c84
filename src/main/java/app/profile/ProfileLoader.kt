package app.profile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

suspend fun ProfileRepository.loadProfile(
    scope: FlowCollector<ProfileData?>
) {

    val response = profileService.getProfile()
    val responseFlow =
        requestFlow<ProfileData, ProfileData>(response, "getMyProfile", onErrorResponse = ProfileErrorThrower).onStart {
            // Runs before the request flow is collected, so the stored profile is cleared ahead of any
            // fetched value.
            applicationStateHandler.updateProfile(null)
        }
    scope.emitAll(responseFlow.onEach { applicationStateHandler.updateProfile(it) })
}
