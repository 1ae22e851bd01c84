/*
 * Opens the content details screen for a tapped training card. The route is built from the card's
 * video id, module id and content type, plus the offline flag fixed at construction.
 */
package app.showall.filter

import com.jalrilia.common.ui.TrainingState
import navigation.NavigationController
import app.navigation.screens.ContentDetailsDestination

class VideoDownloadLauncher(
    private val navigator: NavigationController,
    private val offlineMode: Boolean
) : (TrainingState) -> Unit {
    override fun invoke(state: TrainingState) {
        navigator.navigateTo(
            ContentDetailsDestination.createRoute(
                videoId = state.videoId(),
                moduleId = state.moduleId,
                contentType = state.contentType,
                isOffline = offlineMode
            )
        )
    }
}
