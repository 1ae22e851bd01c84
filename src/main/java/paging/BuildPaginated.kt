package paging

import app.ResourcePaginated
import com.jalrilia.Resource
import com.jalrilia.UiState

/**
 * The page to request next, holding [list]: the first page on a refresh or before any page came,
 * else the page after the one [currentState] holds.
 */
fun <T> buildPaginated(list: List<T>, currentState: UiState<*>, isRefresh: Boolean): ResourcePaginated<T> {
    val current = (currentState as? Resource.Success<*>)?.data as? ResourcePaginated<*>
    return if (isRefresh || current == null) ResourcePaginated(data = list)
    else ResourcePaginated(currentPage = current.currentPage + 1, limit = current.limit, totalItems = current.totalItems, data = list)
}
