package app.showall.filter

import app.ResourcePaginated
import app.paging.ContentViewModel
import com.jalrilia.UiState
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState

/**
 * The page to ask for: with [forceRefresh] the first one, built from [filterStates]; else the one
 * after the page that [resource] holds (or the first while nothing is loaded).
 */
fun <T> buildPaging(
    filterStates: Map<Filter, List<FilterOptionState<*>>>,
    resource: UiState<*>,
    forceRefresh: Boolean,
): ResourcePaginated<T> = ContentViewModel.paginate(filterStates, resource, forceRefresh)
