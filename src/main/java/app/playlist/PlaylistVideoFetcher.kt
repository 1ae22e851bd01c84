/*
 * Fetches one page of a playlist's videos, sending only playlistId and the request's current page,
 * so its limit, sort and filters are not passed to the service. PaginatedResponseMapper, built
 * from that same request, turns the response into the page given to emit.
 */
package app.playlist

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import com.jalrilia.video.ScenicObject

class PlaylistVideoFetcher(
    private val repository: PlaylistRepository,
    private val playlistId: Int,
    private val pagingRequest: ResourcePaginated<ScenicObject>
) {

    suspend operator fun invoke(emit: suspend (ResourcePaginated<ScenicObject>) -> Unit) {
        repository
            .requestWithMapper(
                repository.playlistService.getPlaylistVideos(
                    id = playlistId,
                    page = pagingRequest.currentPage
                ),
                "getVideoOfThePlaylist",
                PaginatedResponseMapper<ScenicObject, ScenicObject>(pagingRequest)
            ) { throw it }
            .collect(emit)
    }
}
