/*
 * Streams recommended videos for a sport, optionally narrowed by an equipment entity, into a
 * caller's collector. The content kind picks the scenic or coaching request, and requestFlow wraps
 * either one. A single emitAll forwards the result, and other kinds throw.
 */
package app.discovery

import app.data.db.EquipmentEntity
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class RecommendedVideosFetcher(
    private val content: JalriliaContent,
    private val repository: VideoRepository,
    private val sport: JalriliaSport,
    private val query: EquipmentEntity?
) {
    /**
     * The when is evaluated before emitAll runs, so an unsupported content throws before anything
     * is emitted. Otherwise the call suspends until the selected flow is fully collected, and
     * errors are rethrown to the caller.
     */
    suspend fun emitTo(scope: FlowCollector<Any?>) {
        scope.emitAll(
            when (content) {
                // With no equipment (query null), the equipment id goes as null. Page and limit are
                // never sent from here.
                JalriliaContent.SCENIC ->
                    repository.requestFlow(
                        repository.scenicVideoService.getRecommended(
                            sport.apiId,
                            equipmentId = query?.deviceId,
                            page = null,
                            limit = null
                        ),
                        "getRecommended",
                        onErrorResponse = { throw it }
                    )

                // Coaching sends a one-element array holding the key that
                // VideoRepository.resolveVideoKey derives from the repository, sport and query.
                // The scenic branch instead passes the raw device id.
                JalriliaContent.COACHING ->
                    repository.requestFlow(
                        repository.coachingVideoService.getRecommended(
                            sport.apiId,
                            arrayOf(VideoRepository.resolveVideoKey(repository, sport, query)),
                            page = null,
                            limit = null
                        ),
                        "getRecommended",
                        onErrorResponse = { throw it }
                    )

                else ->
                    throw NotImplementedError("VideoRepository.retrieveRecommendedVideos do not handle $content")
            }
        )
    }
}
