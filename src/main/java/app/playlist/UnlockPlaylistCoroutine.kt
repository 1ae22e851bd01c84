/*
 * Cold flow that, once collected, requests the unlocked playlists through the repository's service
 * and emits the list the repository's request flow yields.
 */
package app.playlist

import app.network.ResponseDataMapper
import com.jalrilia.playlist.PlaylistObject
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Coroutine that loads the unlocked playlist from API
 * @param repository Playlist repository
 */
fun UnlockPlaylistCoroutine(repository: PlaylistRepository) = flow {
    val request = repository.playlistService.getUnlockedPlaylists()
    // Request errors are rethrown to the collector rather than passed to a shared handler.
    emitAll(
        repository.requestFlow<List<PlaylistObject>, List<PlaylistObject>>(
            response = request,
            function = "unlockedPlaylist",
            onErrorResponse = { throw it },
            successMapper = ResponseDataMapper()
        )
    )
}
