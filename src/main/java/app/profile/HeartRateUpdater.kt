/*
 * Sends updated heart rate zones through profileService and emits each value of the resulting
 * request flow, handled by HeartRateErrorThrower, into the caller's collector.
 */
package app.profile

import com.jalrilia.api.helper.model.me.HeartRateZoneModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun ProfileRepository.updateHeartRate(
    zoneModel: HeartRateZoneModel,
    scope: FlowCollector<Any?>
) {

    val response = profileService.updateHeartRateZones(zoneModel)
    val responseFlow =
        requestFlow<HeartRateZoneModel, HeartRateZoneModel>(response, "UpdateHearRate", onErrorResponse = HeartRateErrorThrower)
    scope.emitAll(responseFlow)
}
