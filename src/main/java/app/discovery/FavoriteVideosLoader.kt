/*
 * Fetches favorite videos, picking the coaching or the scenic service by content type, and
 * re-emits the resulting flow into the collector. Both branches wrap the response in a
 * PaginatedResponseMapper over the same query and pass their own rethrowing error handler.
 */
package app.discovery

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import com.jalrilia.training.JalriliaContent
import com.jalrilia.video.ScenicObject

internal class FavoriteVideosLoader(
    private val contentType: JalriliaContent,
    private val owner: VideoRepository,
    private val query: ResourcePaginated<ScenicObject>
) {
    suspend fun load(scope: FlowCollector<Any?>) {
        // Only COACHING takes this branch, and every other content type is loaded as scenic
        // favorites.
        val flow = if (contentType == JalriliaContent.COACHING) {
            val request = owner.coachingVideoService.getFavoriteCoachings()
            owner.requestWithMapper(
                response = request,
                function = "getAllFavoritesCoachingVideos",
                mapper = PaginatedResponseMapper(query),
                onErrorResponse = FavoriteCoachingErrorHandler.instance
            )
        } else {
            // Only this branch sends query.currentPage, because the coaching request takes no
            // page.
            val request = owner.scenicVideoService.getFavoriteVideos(true, query.currentPage)
            owner.requestWithMapper(
                response = request,
                function = "getAllFavoritesScenicVideos",
                mapper = PaginatedResponseMapper(query),
                onErrorResponse = FavoriteScenicErrorHandler.instance
            )
        }
        scope.emitAll(flow)
    }
}
