/*
 * Click handler that opens the content details for a training. It does nothing when the training's
 * mode equals the free-ride activity value.
 */
package me

import app.contentType
import app.core.ActivityType
import app.navigation.screens.ContentDetailsDestination
import com.jalrilia.ContentType
import com.jalrilia.training.TrainingDetailsModel
import navigation.NavigationController

class StartCyroRioAction(
    private val navigator: NavigationController,
    private val training: TrainingDetailsModel
) :
    () -> Unit {
    override fun invoke() {
        if (training.mode != ActivityType.FREE_RIDE.value) {
            // The first non-null of video id, GPS-only id and workout id is used. If all three are
            // null, null is passed on.
            val contentId =
                training.videoId ?: training.gpsOnlyId ?: training.workoutId
            // The first route argument is always null, and the content type is derived from the
            // mode with ContentType.SCENIC passed in.
            navigator.navigateTo(
                ContentDetailsDestination.createRoute(
                    null,
                    contentId,
                    training.mode.contentType(ContentType.SCENIC)
                )
            )
        }
    }
}
