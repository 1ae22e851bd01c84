package app.discovery

import Xh.g
import Xh.g_2
import com.jalrilia.training.JalriliaSport

class Top10Loader(
    private val repository: VideoRepository,
    private val sport: JalriliaSport,
) {
    /**
     * Always queries the scenic service, passing null as the second argument. Errors are rethrown.
     */
    suspend fun load(collector: g_2<*>) {
        repository.requestFlow(
            request = repository.scenicVideoService.getTop10(sport.value, null),
            tag = "getTop10",
            onError = { throw it },
        ).g(collector)
    }
}
