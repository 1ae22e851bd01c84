package app.discovery

import Xh.g_2
import Xh.h_2
import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import app.network.RemoteRepository
import com.jalrilia.training.JalriliaContent
import com.jalrilia.video.ScenicObject

internal class FavoriteVideosLoader(
    private val contentType: JalriliaContent,
    private val owner: ApiClient2,
    private val query: ResourcePaginated<ScenicObject>
) {
    suspend fun load(scope: g_2<Any?>) {
        // Coaching favourites are requested without a page number, while scenic favourites send
        // the current page. Both results go through a paginated mapper over the same query.
        val flow = if (contentType == JalriliaContent.COACHING) {
            val request = owner.coachingVideoService.getFavoriteCoachings()
            RemoteRepository.requestWithMapper(
                client = owner,
                request = request,
                service = "getAllFavoritesCoachingVideos",
                mapper = PaginatedResponseMapper(query),
                onError = FavoriteCoachingErrorHandler.instance
            )
        } else {
            val request = owner.scenicVideoService.getFavoriteVideos(true, query.currentPage)
            RemoteRepository.requestWithMapper(
                client = owner,
                request = request,
                service = "getAllFavoritesScenicVideos",
                mapper = PaginatedResponseMapper(query),
                onError = FavoriteScenicErrorHandler.instance
            )
        }
        // Either branch's flow is collected into the scope the same way.
        h_2.g(flow, scope)
    }
}
