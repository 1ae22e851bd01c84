package app.discovery

import app.network.requestFlow
import com.jalrilia.training.JalriliaSport

class PopularFetcher(
    private val repository: ApiClient2,
    private val sport: JalriliaSport
) {

    suspend fun collect(collector: Xh.g_2<Any?>) {
        val apiResponse = repository.scenicVideoService.getPopular(sport.id)
        val flow = repository.requestFlow(
            apiResponse = apiResponse,
            reason = "getPopular",
            errorRethrower = PopularErrorRethrower
        )
        // Unlike the other fetchers, no wrapper is put around collector; the flow and collector
        // are passed together.
        Xh.h_2.g(flow, collector)
    }
}
