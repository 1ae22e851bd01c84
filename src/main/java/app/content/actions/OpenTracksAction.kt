/*
 * Navigates to the show-all list of the user's tracks in map mode when invoked, or to the offers
 * screen instead when the empty-item flag is set.
 */
package app.content.actions

import app.navigation.screens.OffersScreen
import app.navigation.screens.ShowAllScreen
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

internal class OpenTracksAction(
    private val navigator: NavigationController,
    private val trackId: Int?,
    private val useEmptyItem: Boolean,
) : () -> Unit {
    override fun invoke() {
        val requestedRoute =
            ShowAllScreen.createRoute(
                category = JalriliaContentCategory.MY_TRACKS,
                type = ContentType.MAP_MODE,
                userId = trackId,
            )
        // The track route is always built but discarded when useEmptyItem is true, so the track id
        // has no effect in that case.
        val route =
            if (useEmptyItem) {
                OffersScreen
            } else {
                requestedRoute
            }
        navigator.navigateTo(route)
    }
}
