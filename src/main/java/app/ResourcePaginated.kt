/*
 * Holds one page of items with its page number, page size, total count, sort and active filters.
 */
package app

import com.jalrilia.common.Sort
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState

data class ResourcePaginated<T>(
    val currentPage: Int = 1,
    val limit: Int = 24,
    val totalItems: Int = 0,
    val sort: Sort? = null,
    val filters: Map<Filter, List<FilterOptionState<*>>> = mapOf(),
    val data: List<T> = listOf()
)
