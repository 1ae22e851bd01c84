package app.playlist

import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState
import navigation.NavigatorT
import routes.TrainingDestination

// Shared player-open decision for video items
class TrainingVideoAction(
    private val navigator: NavigatorT,
    private val playlistState: PlaylistState?,
    private val autoPlay: Boolean
) : (TrainingState) -> Unit {

    override operator fun invoke(video: TrainingState) {
        // canSkip is true only for a custom playlist and false when playlistState is null.
        // autoPlay is fixed for the life of this action.
        val request = TrainingDestination.route(
            video.snapshot(),
            video.trainingId,
            video.contentType,
            canSkip = playlistState?.isCustom ?: false,
            autoPlay = autoPlay
        )
        navigator.navigate(request)
    }
}
