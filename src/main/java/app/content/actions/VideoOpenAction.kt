/*
 * Forwards each TrainingState to navigateToTraining, along with the navigator and the video's id
 * and content type.
 */
package app.content.actions

import app.browse.ui.navigateToTraining
import com.jalrilia.common.ui.TrainingState
import navigation.NavigationController

class VideoOpenAction(private val navigator: NavigationController) : (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        navigateToTraining(navigator, video, video.id, video.contentType)
    }
}
