/*
 * Click handler that records the chosen TrainingState's id and marks playback as on. Both writes
 * go to Compose state, so composables reading either value recompose.
 */
package app.playlist.form

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import kotlin.jvm.internal.Lambda

class VideoStateHandler(
    val videoState: MutableIntState,
    val isPlayingState: MutableState<Boolean>
) : Lambda<Unit>(1), (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        // The id is stored before the playing flag is set.
        videoState.intValue = video.id
        isPlayingState.value = true
    }
}
