package app.request

import app.ResourcePaginated
import com.jalrilia.Resource
import com.jalrilia.UiState

/**
 * The page to ask for when a list is loaded again: the first page when [reset] is set or nothing
 * is loaded yet, else the page that [state] holds, with [data] in place of its items.
 */
fun <T> pageRequest(data: List<T>, state: UiState<ResourcePaginated<T>>, reset: Boolean): ResourcePaginated<T> {
    val loaded = (state as? Resource.Success<ResourcePaginated<T>>)?.data
    return if (reset || loaded == null) ResourcePaginated(data = data) else loaded.copy(data = data)
}
