/*
 * Requests popular videos for a sport through repository.requestFlow and forwards every emitted
 * value to the collector with emitAll. Unlike the other fetchers here, it neither wraps nor maps
 * the values.
 */
package app.discovery

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import com.jalrilia.training.JalriliaSport

class PopularFetcher(
    private val repository: VideoRepository,
    private val sport: JalriliaSport
) {

    suspend fun collect(collector: FlowCollector<Any?>) {
        val apiResponse = repository.scenicVideoService.getPopular(sport.id)
        val flow = repository.requestFlow<_, Any>(
            response = apiResponse,
            function = "getPopular",
            onErrorResponse = PopularErrorRethrower
        )
        collector.emitAll(flow)
    }
}
