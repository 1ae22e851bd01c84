package app.discovery

import Xh.g
import Xh.g_2
import com.jalrilia.training.JalriliaContent

/**
 * Loads the details of one video, picking the service by content type.
 */
class DetailsLoader(
    private val content: JalriliaContent,
    private val repository: VideoRepository,
    private val videoId: Int,
) {
    /**
     * Only SCENIC, WORKOUT, COACHING and MAPMODE are handled, and any other content throws
     * NotImplementedError. Request errors are rethrown by onError, so they reach the caller of
     * load.
     */
    suspend fun load(collector: g_2<*>) {
        when (content) {
            JalriliaContent.SCENIC ->
                repository.requestFlow(
                    request = repository.scenicVideoService.getVideoDetails(videoId),
                    tag = "getDetailsScenic",
                    onError = { throw it },
                ).g(collector)

            JalriliaContent.WORKOUT ->
                repository.requestFlow(
                    request = repository.workoutService.getWorkout(videoId),
                    tag = "getDetailsWorkout",
                    onError = { throw it },
                ).g(collector)

            JalriliaContent.COACHING ->
                repository.requestFlow(
                    request = repository.coachingVideoService.getCoaching(videoId),
                    tag = "getDetailCoaching",
                    onError = { throw it },
                ).g(collector)

            JalriliaContent.MAPMODE ->
                repository.requestFlow(
                    request = repository.mapModeService.getMapMode(videoId),
                    tag = "getDetailsMapMode",
                    onError = { throw it },
                ).g(collector)

            else -> throw NotImplementedError("No retrieveDetailsContent implemented for type: $content")
        }
    }
}
