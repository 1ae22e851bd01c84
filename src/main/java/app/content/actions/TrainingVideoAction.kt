/*
 * On each call with a TrainingState, builds a content details route from a copyWithoutDetails()
 * copy, the id and the content type. When isPremiumContent is true, the navigator gets
 * OffersScreen instead, and the built route goes unused.
 */
package app.content.actions

import app.navigation.screens.ContentDetailsDestination
import app.navigation.screens.OffersScreen
import com.jalrilia.common.ui.TrainingState
import navigation.NavigationController

class TrainingVideoAction(
    private val navigator: NavigationController,
    private val isPremiumContent: Boolean
) : (TrainingState) -> Unit {
    override fun invoke(video: TrainingState) {
        val destination = ContentDetailsDestination.createRoute(
            video.copyWithoutDetails(),
            video.id,
            video.contentType
        )

        val route = if (isPremiumContent) OffersScreen else destination
        navigator.navigateTo(route)
    }
}
