package app.discovery

import app.network.request
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class RecentlyTrainedFetcher(
    private val content: JalriliaContent,
    private val repository: VideoRepository,
    private val sport: JalriliaSport
) {
    /**
     * Emits whatever the last-trained request yields into the collector. Because onError rethrows,
     * a failed request surfaces as an exception in the collecting flow rather than being handled
     * here.
     */
    suspend fun emitTo(scope: FlowCollector<Pagination<Content>>) {
        // Every content other than coaching is served by the scenic service.
        if (content != JalriliaContent.COACHING) {
            scope.emitAll(
                repository.request(
                    repository.scenicVideoService.getLastTrained(sport.apiId, null),
                    "getRecentlyTrained",
                    onError = { throw it }
                )
            )
        } else {
            scope.emitAll(
                repository.request(
                    repository.coachingVideoService.getLastTrained(sport.apiId, null),
                    "getRecentlyTrained",
                    onError = { throw it }
                )
            )
        }
    }
}
