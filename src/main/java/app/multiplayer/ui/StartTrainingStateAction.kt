/*
 * When invoked, builds the content details route for the event's video and navigates there,
 * tagging the route with the multiplayer community category and the event's free-video flag.
 */
package app.multiplayer.ui

import app.navigation.screens.ContentDetailsDestination
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

class StartTrainingStateAction(
    private val navigator: NavigationController,
    private val event: MultiplayerEvent,
) : (TrainingState) -> Unit {
    override fun invoke(it: TrainingState) {
        // The route carries the event's training state with details removed by copyWithoutDetails,
        // plus the video id and that state's content type.
        val route = ContentDetailsDestination.createRoute(
            contentState = event.toTrainingState(event.video).copyWithoutDetails(),
            contentId = event.video.id,
            contentType = event.toTrainingState(event.video).contentType,
            contentCategory = JalriliaContentCategory.MULTIPLAYER_COMMUNITY,
            isFreeVideo = event.videoIsFree
        )

        navigator.navigateTo(route)
    }
}
