package app.profile

import com.jalrilia.api.helper.model.me.HeartRateZoneModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun ProfileRepository.updateHeartRate(
    zoneModel: HeartRateZoneModel,
    scope: FlowCollector<Any?>
) {

    val m = profileService.updateHeartRateZones(zoneModel)
    val m_first =
        requestFlow<HeartRateZoneModel, HeartRateZoneModel>(m, "UpdateHearRate", onErrorResponse = HeartRateErrorThrower)
    // Suspends until the update flow completes, forwarding each emitted value unchanged into
    // scope.
    scope.emitAll(m_first)
}
