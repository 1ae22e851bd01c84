package app.request

import app.ResourcePaginated
import com.jalrilia.Resource
import com.jalrilia.UiState

/**
 * The page to ask for when a list is loaded: the page after the one that [state] holds when
 * [nextPage] is set and a page is loaded, else the first page; [data] in place of its items.
 */
fun <T> pageRequest(data: List<T>, state: UiState<ResourcePaginated<T>>, nextPage: Boolean): ResourcePaginated<T> {
    val loaded = (state as? Resource.Success<ResourcePaginated<T>>)?.data
    return if (nextPage && loaded != null) loaded.copy(currentPage = loaded.currentPage + 1, data = data) else ResourcePaginated(data = data)
}
