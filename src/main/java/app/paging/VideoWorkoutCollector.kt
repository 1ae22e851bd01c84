/*
 * Turns each workout emitted upstream into a successful training state, using the one access type
 * fixed at construction for every item.
 */
package app.paging

import com.jalrilia.Resource
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.content.VideoObject
import com.jalrilia.content.Workout
import kotlinx.coroutines.flow.FlowCollector

class VideoWorkoutCollector(
    private val downstream: FlowCollector<Resource<TrainingState>>,
    private val videoObject: VideoObject.AccessType
) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not a Workout, null included, makes this cast throw inside the
        // collect.
        downstream.emit(Resource.SuccessState((value as Workout).toContentState(videoObject)))
    }
}
