package app.playlist

import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState
import navigation.NavigatorT
import app.navigation.screens.ContentDetailsDestination

// Shared player-open decision for video items
class TrainingVideoAction(
    private val navigator: NavigatorT,
    private val playlistState: PlaylistState?,
    private val autoPlay: Boolean
) : (TrainingState) -> Unit {

    override operator fun invoke(video: TrainingState) {
        // The item counts as unlocked only for an unlocked playlist, and not when playlistState
        // is null. autoPlay (the free-video flag) is fixed for the life of this action.
        val request = ContentDetailsDestination.createRoute(
            video,
            video.id,
            video.contentType,
            isUnlockedPlaylistItem = playlistState?.isUnlocked ?: false,
            isFreeVideo = autoPlay
        )
        navigator.navigate(request)
    }
}
