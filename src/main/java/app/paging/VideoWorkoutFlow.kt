/*
 * Exposes an untyped workout flow as training states by collecting it through a
 * VideoWorkoutCollector that carries the given access type.
 */
package app.paging

import com.jalrilia.Resource
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.content.VideoObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VideoWorkoutFlow(
    private val source: Flow<Any?>,
    private val videoObject: VideoObject.AccessType
) : Flow<Resource<TrainingState>> {
    override suspend fun collect(collector: FlowCollector<Resource<TrainingState>>) {
        // Each collect starts a fresh pass over source with a new collector that shares the same
        // access type.
        source.collect(VideoWorkoutCollector(collector, videoObject))
    }
}
