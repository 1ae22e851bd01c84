/*
 * Requests the popular search terms from the scenic service and re-emits the owner's request flow
 * into the collector, with a handler that rethrows remote errors.
 */
package app.discovery

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class PopularSearchTermsLoader(
    private val owner: VideoRepository
) {
    suspend fun load(scope: FlowCollector<Any?>) {
        val request = owner.scenicVideoService.getPopularTerms()
        val flow = owner.requestFlow<_, Any>(
            response = request,
            function = "getPopularSearchTerms",
            onErrorResponse = PopularSearchTermsErrorHandler.instance
        )
        scope.emitAll(flow)
    }
}
