/*
 * Opens the details screen for the training item passed in, or the offers screen instead when the
 * empty-item flag is set.
 */
package app.content.actions

import app.navigation.screens.ContentDetailsDestination
import app.navigation.screens.OffersScreen
import com.jalrilia.common.ui.TrainingState
import navigation.NavigationController

internal class OpenVideoAction(
    private val navigator: NavigationController,
    private val useEmptyItem: Boolean,
) : (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        // The route carries the result of copyWithoutDetails() plus the id and content type read
        // from the same state.
        val requestedRoute =
            ContentDetailsDestination.createRoute(
                contentState = video.copyWithoutDetails(),
                contentId = video.id,
                contentType = video.contentType,
            )
        // With useEmptyItem true the passed item plays no part in where the user lands.
        val route =
            if (useEmptyItem) {
                OffersScreen
            } else {
                requestedRoute
            }
        navigator.navigateTo(route)
    }
}
