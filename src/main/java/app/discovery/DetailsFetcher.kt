/*
 * Picks a details request by content type and forwards the repository's resulting flow into a
 * caller's collector. Only scenic and coaching types are handled; any other type throws.
 */
package app.discovery

import com.jalrilia.ContentType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class DetailsFetcher(
    private val contentType: ContentType,
    private val repository: VideoRepository,
    private val contentId: Int
) {
    /**
     * Suspends until emitAll has collected the chosen flow completely. The error handler rethrows
     * whatever it receives, so a failed response reaches the caller as an exception.
     */
    suspend fun emitTo(scope: FlowCollector<Any?>) {
        when (contentType) {
            ContentType.SCENIC ->
                scope.emitAll(
                    repository.requestFlow(
                        repository.scenicVideoService.getScenic(contentId),
                        "getDetailsScenic",
                        onErrorResponse = { throw it },
                    )
                )

            ContentType.COACHING ->
                scope.emitAll(
                    repository.requestFlow(
                        repository.coachingVideoService.getCoaching(contentId),
                        "getDetailsCoaching",
                        onErrorResponse = { throw it }
                    )
                )

            else -> {
                throw NotImplementedError("No retrieveDetailsContent implemented for type: $contentType")
            }
        }
    }
}
