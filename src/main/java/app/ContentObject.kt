/*
 * Maps a Descriptor to a TrainingState by dispatching on its runtime subtype. Workout,
 * MapModeObject and VideoObject convert through toContentState, while CoachingObject and
 * ScenicObject go through toTrainingState on the smart-cast type.
 */
package app

import com.jalrilia.common.ui.TrainingState
import com.jalrilia.content.CoachingObject
import com.jalrilia.content.MapModeObject
import com.jalrilia.content.VideoObject
import com.jalrilia.content.Workout
import com.jalrilia.video.ScenicObject

fun Descriptor.toTrainingState(): TrainingState {
    val state = when(this) {
        is Workout -> toContentState()
        is MapModeObject -> toContentState()
        is CoachingObject -> toTrainingState()
        is ScenicObject -> toTrainingState()
        is VideoObject -> toContentState()
        else -> throw NotImplementedError("JalriliaContentObject.toTrainingState not implemented for type:${this.type}")
    }
    return state
}
