/*
 * Fetches one page of a playlist's videos and converts each ScenicObject into a TrainingState with
 * the caller's mapper. Only playlistId and the current page are sent. PaginatedMapper pairs the
 * paging request with that mapper. requestMappedWithDefaults receives a lambda that rethrows
 * whatever it gets, so failures propagate out of invoke.
 */
package app.playlist

import app.ResourcePaginated
import app.network.PaginatedMapper
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.video.ScenicObject

class TransformedVideoFetcher(
    private val repository: PlaylistRepository,
    private val playlistId: Int,
    private val pagingRequest: ResourcePaginated<TrainingState>,
    private val mapper: (item: ScenicObject) -> TrainingState
) {

    suspend operator fun invoke(emit: suspend (ResourcePaginated<TrainingState>) -> Unit) {
        repository
            .requestMappedWithDefaults(
                repository.playlistService.getPlaylistVideos(
                    id = playlistId,
                    page = pagingRequest.currentPage
                ),
                "getVideoOfThePlaylist",
                PaginatedMapper(pagingRequest, mapper),
                { throw it }
            )
            .collect(emit)
    }
}
