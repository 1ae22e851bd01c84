/*
 * Loads parameters and emits each value of the resulting request flow, with ParametersErrorThrower
 * as error handler, into the given collector.
 */
package app.profile

import com.jalrilia.api.helper.model.me.ParametersModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun ProfileRepository.loadParameters(
    scope: FlowCollector<Any?>
) {

    val response = profileService.getParameters()
    val responseFlow =
        requestFlow<ParametersModel, ParametersModel>(response, "getParameters", onErrorResponse = ParametersErrorThrower)
    scope.emitAll(responseFlow)
}
