/*
 * Wraps each map mode emitted upstream as a successful training state for the downstream
 * collector, one output per input.
 */
package app.paging

import com.jalrilia.Resource
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.content.MapModeObject
import kotlinx.coroutines.flow.FlowCollector

class MapModeCollector(
    private val downstream: FlowCollector<Resource<TrainingState>>
) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not a MapModeObject, null included, makes this cast throw inside the
        // collect.
        downstream.emit(Resource.SuccessState((value as MapModeObject).toContentState()))
    }
}
