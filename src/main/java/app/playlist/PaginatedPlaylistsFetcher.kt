package app.playlist

import app.ResourcePaginated
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.network.PaginatedResponseMapper
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport

/**
 * Fetches one page of a user's playlists, using the query, sport and content filters plus the
 * paging, sort and filter settings carried by pagingRequest.
 */
class PaginatedPlaylistsFetcher(
    private val repository: PlaylistRepository,
    private val userId: Int,
    private val query: String?,
    private val sport: JalriliaSport?,
    private val content: JalriliaContent?,
    private val pagingRequest: ResourcePaginated<PlaylistObject>
) {

    /**
     * A null sport, content or sort is passed on as null. Each filter is sent as a min and max
     * pair, and POSITIVE_SLOPE fills the elevation bounds. The mapper is built from the same
     * pagingRequest, so the emitted page matches the page that was asked for.
     */
    suspend operator fun invoke(emit: suspend (ResourcePaginated<PlaylistObject>) -> Unit) {
        repository
            .requestWithMapper(
                repository.playlistService.getUserPlaylists(
                    userId = userId,
                    term = query,
                    sport = sport?.value,
                    trainingMode = content?.value,
                    limit = pagingRequest.limit,
                    page = pagingRequest.currentPage,
                    sortType = pagingRequest.sort?.type?.value,
                    sortDirection = pagingRequest.sort?.direction?.value,
                    minDuration = pagingRequest.filters.getMin(FilterKey.DURATION),
                    maxDuration = pagingRequest.filters.getMax(FilterKey.DURATION),
                    minDistance = pagingRequest.filters.getMin(FilterKey.DISTANCE),
                    maxDistance = pagingRequest.filters.getMax(FilterKey.DISTANCE),
                    minPositiveSlope = pagingRequest.filters.getMin(FilterKey.POSITIVE_SLOPE),
                    maxPositiveSlope = pagingRequest.filters.getMax(FilterKey.POSITIVE_SLOPE)
                ),
                "fetchPaginatedUserPlaylists",
                PaginatedResponseMapper<PlaylistObject, PlaylistObject>(pagingRequest)
            ) { throw it }
            .collect(emit)
    }
}
