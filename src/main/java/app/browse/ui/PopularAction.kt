/*
 * Callback for a chosen training: it calls openTraining with the navigator, the shared sport
 * state, that training and the POPULAR category.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

internal class PopularAction(
    private val sportState: MutableState<JalriliaSport>,
    private val navigator: NavigationController
) : (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        openTraining(navigator, sportState, video,  JalriliaContentCategory.POPULAR)
    }

}
