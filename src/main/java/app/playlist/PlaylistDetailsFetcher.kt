package app.playlist

import app.network.requestFlow
import com.jalrilia.playlist.PlaylistObject

internal class PlaylistDetailsFetcher(
    private val repository: PlaylistRepository,
    private val playlistId: Int
) {

    /**
     * Emits the playlist for playlistId. Unlike the sibling fetchers, no error lambda is passed.
     */
    suspend operator fun invoke(emit: suspend (PlaylistObject) -> Unit) {
        repository.requestFlow(
            repository.playlistService.getPlaylist(playlistId),
            "getPlaylistDetails"
        ).collect(emit)
    }
}
