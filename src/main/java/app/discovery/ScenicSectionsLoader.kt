/*
 * Fetches the scenic sections for the sectionId given at construction and re-emits the owner's
 * request flow into the collector, passing a handler that rethrows remote repository errors.
 */
package app.discovery

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class ScenicSectionsLoader(
    private val owner: VideoRepository,
    private val sectionId: Int
) {
    suspend fun load(scope: FlowCollector<Any?>) {
        val request = owner.scenicVideoService.getSections(sectionId)
        val flow = owner.requestFlow<_, Any>(
            response = request,
            function = "getSectionsScenic",
            onErrorResponse = ScenicSectionsErrorHandler.instance
        )
        scope.emitAll(flow)
    }
}
