/*
 * Runs the service's removeVideoFromPlaylist call for playlistId and videoId through the
 * repository and relays each Unit result to emit.
 */
package app.playlist


internal class AddVideoToPlaylistFetcher(
    private val repository: PlaylistRepository,
    private val playlistId: Int,
    private val videoId: Int
) {

    suspend operator fun invoke(emit: suspend (Unit) -> Unit) {
        repository.requestUnit(
            repository.playlistService.removeVideoFromPlaylist(playlistId, videoId),
            "addVideoToPlaylist"
        ) { throw it }.collect(emit)
    }
}
