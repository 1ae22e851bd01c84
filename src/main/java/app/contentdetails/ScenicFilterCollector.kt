/*
 * Collector that removes the scenic with the given id from each list, converts the rest to
 * training states and publishes them as Success on the content flow. It then emits one Unit.
 */
package app.contentdetails

import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.contentdetails.ContentDetailsViewModel
import com.jalrilia.UiState
import app.toTrainingState
import com.jalrilia.video.ScenicObject

class ScenicFilterCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: ContentDetailsViewModel,
    private val id: Int,
) : FlowCollector<List<ScenicObject>> {

    override suspend fun emit(value: List<ScenicObject>) {
        viewModel.contentFlow.value = UiState.Success(
            value
                .filter { scenic: ScenicObject -> scenic.id != id }
                .map { it.toTrainingState() })
        collector.emit(Unit)
    }

}
