/*
 * Loads one page of favorite playlists, using the page's limit and currentPage for the request and
 * the same page for the PaginatedResponseMapper. The mapped flow from the repository is re-emitted
 * to the caller, and error responses go to GetFavoritesPlaylistRethrower.
 */
package app.playlist

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import com.jalrilia.playlist.PlaylistObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class GetFavoritesPlaylist(
    private val repository: PlaylistRepository,
    private val page: ResourcePaginated<PlaylistObject>
) {

    /**
     * Retrieves a page of favorite playlists and emits the mapped result.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val response = repository.playlistService.getFavoritePlaylists(
            limit = page.limit,
            page = page.currentPage
        )
        collector.emitAll(
            repository.requestWithMapper(
                response,
                "getFavoritesPlaylist",
                PaginatedResponseMapper(page),
                onErrorResponse = GetFavoritesPlaylistRethrower.instance
            )
        )
    }
}
