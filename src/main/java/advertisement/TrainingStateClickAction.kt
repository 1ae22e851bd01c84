/*
 * Navigation callback that opens the training screen for the video it receives, marking it free.
 */
package advertisement

import app.browse.ui.navigateToTraining
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

class TrainingStateClickAction(
  private val host: NavigationController,
  sport: JalriliaSport
): (TrainingState) -> Unit {
  /**
   * Passes the video's id and contentType alongside the video itself.
   */
  override fun invoke(video: TrainingState) {
    navigateToTraining(host, video, video.id, video.contentType, isFree = true)
  }

}
