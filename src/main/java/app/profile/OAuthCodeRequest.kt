package app.profile

import app.flow.FlowCollector
import app.flow.FlowUtils
import app.network.RemoteRepository

class OAuthCodeRequest(
    private val repository: ProfileRepository,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val response = repository.api.getOAuthCode()
        // The API call runs here, before the flow is built; errors pass through OAuthErrorMapper,
        // which rethrows them unchanged.
        val flow = RemoteRepository.requestFlow(
            repository,
            response,
            collectKey = "getOAuthCode",
            errorMapper = OAuthErrorMapper,
        )
        FlowUtils.collect(flow, collector)
    }
}
