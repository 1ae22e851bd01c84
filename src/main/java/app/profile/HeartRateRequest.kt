package app.profile

import app.flow.FlowCollector
import app.flow.FlowUtils
import app.network.RemoteRepository

class HeartRateRequest(
    private val repository: ProfileRepository,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val response = repository.api.getHeartRate()
        // The API call runs here, before the flow is built; errors pass through
        // HeartRateErrorMapper, which rethrows them unchanged.
        val flow = RemoteRepository.requestFlow(
            repository,
            response,
            collectKey = "getHeartRate",
            errorMapper = HeartRateErrorMapper,
        )
        FlowUtils.collect(flow, collector)
    }
}
