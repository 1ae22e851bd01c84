/*
 * Loads the details of one video, identified by id, and emits them into a flow collector supplied
 * by the caller. The content kind fixed at construction picks which repository service is called
 * and which function label goes to requestFlow. Each branch rethrows error responses, so failures
 * reach the caller of load as exceptions. Content kinds other than the four handled here throw
 * NotImplementedError.
 */
package app.discovery

import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.training.JalriliaContent

class DetailsLoader(
    private val content: JalriliaContent,
    private val repository: VideoRepository,
    private val videoId: Int,
) {
    /**
     * Suspends until the chosen request flow completes, forwarding each emitted value to the
     * collector.
     */
    suspend fun load(collector: FlowCollector<Any?>) {
        when (content) {
            JalriliaContent.SCENIC ->
                repository.requestFlow<_, Any>(
                    response = repository.scenicVideoService.getScenic(videoId),
                    function = "getDetailsScenic",
                    onErrorResponse = { throw it },
                ).collect(collector)

            JalriliaContent.WORKOUT ->
                repository.requestFlow<_, Any>(
                    response = repository.workoutService.getWorkout(videoId),
                    function = "getDetailsWorkout",
                    onErrorResponse = { throw it },
                ).collect(collector)

            JalriliaContent.COACHING ->
                repository.requestFlow<_, Any>(
                    response = repository.coachingVideoService.getCoaching(videoId),
                    function = "getDetailCoaching",
                    onErrorResponse = { throw it },
                ).collect(collector)

            JalriliaContent.MAPMODE ->
                repository.requestFlow<_, Any>(
                    response = repository.mapModeService.getMapMode(videoId),
                    function = "getDetailsMapMode",
                    onErrorResponse = { throw it },
                ).collect(collector)

            else -> throw NotImplementedError("No retrieveDetailsContent implemented for type: $content")
        }
    }
}
