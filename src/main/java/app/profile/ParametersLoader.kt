package app.profile

import app.network.requestFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun ProfileRepository.loadParameters(
    scope: FlowCollector<Any?>
) {

    val m = profileService.getParameters()
    val m_first =
        requestFlow(m, "getParameters", onError = ParametersErrorThrower)
    // Suspends while forwarding every request value, unchanged, into scope.
    scope.emitAll(m_first)
}
