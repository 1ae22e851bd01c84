/*
 * Streams the last trained videos for one sport into a caller's collector, choosing the coaching
 * or scenic video service by content kind.
 */
package app.discovery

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
     * Suspends until the chosen flow completes. The error lambda rethrows, so failures surface to
     * the caller.
     */
    suspend fun emitTo(scope: FlowCollector<Any?>) {
        // Every content other than coaching is served by the scenic service.
        if (content != JalriliaContent.COACHING) {
            // Both branches pass sport.apiId with a null second argument and the same request
            // label, so they differ only in the service called.
            scope.emitAll(
                repository.requestFlow(
                    repository.scenicVideoService.getLastTrainedScenics(sport.apiId, null),
                    "getRecentlyTrained",
                    onErrorResponse = { throw it }
                )
            )
        } else {
            scope.emitAll(
                repository.requestFlow(
                    repository.coachingVideoService.getLastTrainedWorkouts(sport.apiId, null),
                    "getRecentlyTrained",
                    onErrorResponse = { throw it }
                )
            )
        }
    }
}
