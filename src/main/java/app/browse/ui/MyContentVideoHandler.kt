/*
 * Opens a video picked from the user's own content list. It passes the video to openTraining with
 * the MY_CONTENT category, together with the navigator and the sport state holder.
 */
package app.browse.ui

import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.MutableState
import navigation.NavigationController

internal class MyContentVideoHandler(
    private val sportState: MutableState<JalriliaSport>,
    private val navigator: NavigationController
) : (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        openTraining(
            navigator = navigator,
            sportState = sportState,
            video = video,
            category = JalriliaContentCategory.MY_CONTENT
        )
    }
}
