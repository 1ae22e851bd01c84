package app.profile

import com.jalrilia.api.helper.model.me.ParametersModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun ProfileRepository.loadParameters(
    scope: FlowCollector<Any?>
) {

    val m = profileService.getParameters()
    val m_first =
        requestFlow<ParametersModel, ParametersModel>(m, "getParameters", onErrorResponse = ParametersErrorThrower)
    // Suspends while forwarding every request value, unchanged, into scope.
    scope.emitAll(m_first)
}
