/*
 * Loads one page of the user's playlists, of every playlist type, filtered by an optional sport.
 * The page object supplies the limit and page number and also seeds the PaginatedResponseMapper.
 * The repository's mapped flow is then emitted to the caller, with error responses sent to the
 * rethrower.
 */
package app.playlist

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import com.jalrilia.api.PlaylistService
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class FetchPaginatedUserPlaylists(
    private val repository: PlaylistRepository,
    private val sport: JalriliaSport?,
    private val page: ResourcePaginated<PlaylistObject>
) {

    /**
     * Retrieves a page of the user's playlists for the sport and emits the mapped result.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // A null sport is sent as an empty string rather than left out.
        val response = repository.playlistService.getMyPlaylists(
            sport = sport?.id ?: "",
            type = PlaylistService.PlaylistType.ALL,
            limit = page.limit,
            page = page.currentPage
        )
        collector.emitAll(
            repository.requestWithMapper(
                response,
                "fetchPaginatedUserPlaylists",
                PaginatedResponseMapper<PlaylistObject, PlaylistObject>(page),
                onErrorResponse = FetchPaginatedUserPlaylistsRethrower.instance
            )
        )
    }
}
