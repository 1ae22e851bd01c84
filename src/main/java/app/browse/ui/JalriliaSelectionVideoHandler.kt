package app.browse.ui

import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.MutableState
import navigation.NavigationController

/** Opens a video from the Jalrilia selection. */
internal class JalriliaSelectionVideoHandler(
    private val sportState: MutableState<JalriliaSport>,
    private val navigator: NavigationController
) : (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        // Differs from the other video handlers only in the category passed to openTraining:
        // JALRILIA_SELECTION.
        openTraining(
            navigator = navigator,
            sportState = sportState,
            video = video,
            category = JalriliaContentCategory.JALRILIA_SELECTION
        )
    }
}
