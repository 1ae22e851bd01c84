/*
 * Fetches the top-10 scenic videos for one sport through the repository and emits them into the
 * given collector, rethrowing any error response.
 */
package app.discovery

import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.training.JalriliaSport

class Top10Loader(
    private val repository: VideoRepository,
    private val sport: JalriliaSport,
) {
    suspend fun load(collector: FlowCollector<Any?>) {
        repository.requestFlow<_, Any>(
            response = repository.scenicVideoService.getTop10(sport.value, null),
            function = "getTop10",
            onErrorResponse = { throw it },
        ).collect(collector)
    }
}
