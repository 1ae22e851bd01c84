/*
 * Callback that opens a given training through openTraining, passing the navigator and the shared
 * sport state and tagging the call with a fixed category.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

/**
 * The sport is passed on as the MutableState itself, not as its current value.
 */
internal class Top10Action(
    private val sportState: MutableState<JalriliaSport>,
    private val navigator: NavigationController
) : (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        // Differs from PopularAction only by passing JalriliaContentCategory.TOP_10 to
        // openTraining.
        openTraining(navigator, sportState, video,  JalriliaContentCategory.TOP_10)
    }

}
