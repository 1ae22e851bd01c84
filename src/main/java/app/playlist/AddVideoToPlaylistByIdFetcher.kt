/*
 * Runs the service's deletePlaylist call for playlistId through the repository and relays each
 * Unit result to emit.
 */
package app.playlist


class AddVideoToPlaylistByIdFetcher(
    private val repository: PlaylistRepository,
    private val playlistId: Int
){

    suspend operator fun invoke(emit: suspend (Unit) -> Unit) {
        repository.requestUnit(
            repository.playlistService.deletePlaylist(playlistId),
            "addVideoToPlaylist"
        ) { throw it }.collect(emit)
    }
}
