/*
 * Fetches privacy settings and emits each value of the resulting request flow into the given
 * collector.
 */
package app.profile

import com.jalrilia.api.helper.model.me.PrivacyModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun ProfileRepository.loadConfidentiality(
    scope: FlowCollector<Any?>
) {

    val response = profileService.getPrivacy()
    val responseFlow =
        requestFlow<PrivacyModel, PrivacyModel>(response, "getConfidentiality", onErrorResponse = ConfidentialityErrorThrower)
    // emitAll suspends until the request flow completes.
    scope.emitAll(responseFlow)
}
