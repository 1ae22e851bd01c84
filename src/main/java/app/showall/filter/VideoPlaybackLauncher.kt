/*
 * Navigates to content details for a downloaded module card. The route carries the state's video
 * id, module id and content type, plus the offline flag captured when the launcher was created.
 */
package app.showall.filter

import com.jalrilia.common.ui.TrainingState
import navigation.NavigationController
import app.navigation.screens.ContentDetailsDestination

class VideoPlaybackLauncher(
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
