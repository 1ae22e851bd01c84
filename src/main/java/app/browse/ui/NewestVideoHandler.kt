/*
 * Opens a video picked from the newest list. As a (TrainingState) -> Unit it fits a card click
 * callback directly. Each call forwards the video, the navigator and the sport state holder to
 * openTraining with the NEWEST category.
 */
package app.browse.ui

import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.MutableState
import navigation.NavigationController

/** Opens a video from the newest list. */
internal class NewestVideoHandler(
    private val sportState: MutableState<JalriliaSport>,
    private val navigator: NavigationController
) : (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        openTraining(
            navigator = navigator,
            sportState = sportState,
            video = video,
            category = JalriliaContentCategory.NEWEST
        )
    }
}
