package app.network

import app.ResourcePaginated
import com.jalrilia.api.EmptySuccessfulResponseException
import com.jalrilia.api.JalriliaApiResponse
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.ApiSuccessModelMapper

/**
 * Maps a successful page reply to the requested page ([pagingRequest]) holding the items already
 * loaded (a next page's request carries them) followed by the reply's, each turned by [mapper], and
 * the total count the reply's meta gives.
 */
open class PaginatedMapper<T, R>(
    private val pagingRequest: ResourcePaginated<out Any?>,
    private val mapper: (T) -> R
) : ApiSuccessModelMapper<JalriliaApiResponse<List<T>>, ResourcePaginated<R>> {
    override fun map(apiSuccessResponse: ApiResponse.Success<JalriliaApiResponse<List<T>>>): ResourcePaginated<R> {
        val reply = apiSuccessResponse.response.body() ?: throw EmptySuccessfulResponseException()
        val items = reply.data.map(mapper)
        return ResourcePaginated(
            currentPage = pagingRequest.currentPage,
            limit = pagingRequest.limit,
            totalItems = reply.meta?.getTotal() ?: items.size,
            sort = pagingRequest.sort,
            filters = pagingRequest.filters,
            data = @Suppress("UNCHECKED_CAST") (pagingRequest.data as List<R>) + items
        )
    }
}
