/*
 * Loads one playlist by playlistId through requestFlow, using PlaylistObject as both response and
 * result type, and passes each emitted PlaylistObject to emit.
 */
package app.playlist

import com.jalrilia.playlist.PlaylistObject

internal class PlaylistDetailsFetcher(
    private val repository: PlaylistRepository,
    private val playlistId: Int
) {

    suspend operator fun invoke(emit: suspend (PlaylistObject) -> Unit) {
        repository.requestFlow<PlaylistObject, PlaylistObject>(
            repository.playlistService.getPlaylist(playlistId),
            "getPlaylistDetails"
        ).collect(emit)
    }
}
