/*
 * Passes each TrainingState it receives, with its id and content type, to navigateToTraining using
 * the held navigator.
 */
package app.content.actions

import app.browse.ui.navigateToTraining
import com.jalrilia.common.ui.TrainingState
import navigation.NavigationController

class VideoPlayAction(
    private val navigator: NavigationController
) : (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        navigateToTraining(navigator, video, video.id, video.contentType)
    }
}
