/*
 * Requests training sections for one content id through the owner's service and re-emits
 * everything the owner's requestFlow produces, passing a handler that rethrows error responses.
 */
package app.training.sections

import com.jalrilia.api.helper.Section
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FetchSectionsCoroutine(
    private val owner: TrainingSectionRepository,
    private val contentId: Int
) {

    suspend operator fun invoke (collector: FlowCollector<List<Section>>) {
        val result = owner.trainingSectionService.getTrainingSections(contentId)
        collector.emitAll(
            owner.requestFlow (
                result,
                "getSectionsScenic",
                onErrorResponse = { throw it },
            ))
    }
}
