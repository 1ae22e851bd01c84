/*
 * Fetches heart-rate zones through the profile service and passes the resulting repository flow
 * straight to the caller's collector.
 */
package app.profile

import com.jalrilia.api.helper.model.me.HeartRateZoneModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class HeartRateRequest(
    private val repository: ProfileRepository,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val response = repository.profileService.getHeartRate()
        // Both type arguments are HeartRateZoneModel, and HeartRateErrorMapper rethrows any
        // RemoteRepositoryException unchanged.
        val flow = repository.requestFlow<HeartRateZoneModel, HeartRateZoneModel>(
            response,
            "getHeartRate",
            onErrorResponse = HeartRateErrorMapper,
        )
        collector.emitAll(flow)
    }
}
