package app.filtering

import app.ResourcePaginated
import app.paging.ContentViewModel
import com.jalrilia.UiState
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState

/**
 * The page a list loads with the chosen [filterOptions]: the one after [resource]'s when
 * [refresh] (the list goes on), else the first.
 */
fun <T> convertFilterOptionsFlowToMap(
    filterOptions: Map<Filter, List<FilterOptionState<*>>>,
    resource: UiState<*>,
    refresh: Boolean
): ResourcePaginated<T> = ContentViewModel.paginate(filterOptions, resource, !refresh)
