/*
 * Creates a click handler for filter options. It gets the full selection from the browse model,
 * keys it by filter id, encodes it as a string, then opens content detail for the
 * filter-availability category with scenic content type.
 */
package app.browse.ui

import com.jalrilia.ContentType
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.filter.BaseFilterOption
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.MutableState
import navigation.NavigationController
import app.filter.ui.encodeFilterMap

/**
 * Builds the filter selection for a chosen option, keyed by filter id,
 * and reports it for the availability category.
 */
internal fun createFilterOptionHandler(
    contentState: MutableState<JalriliaContent>,
    navigator: NavigationController,
    sportState: MutableState<JalriliaSport>,
    browseModel: BrowseViewModel
): (BaseFilterOption<*, *>) -> Unit {
    // If two filters share an id, mapKeys keeps the value of the last one.
    return { filterOption ->
        val filterSelection = browseModel.buildFilterSelection(filterOption)
            .mapKeys { (filter, _) -> filter.id }
        // The cast relies on mapKeys returning a LinkedHashMap, which keeps entry order in the
        // encoded string.
        val stringFilterValue = encodeFilterMap(filterSelection as LinkedHashMap<*, *>)
        openContentDetail(
            contentState = contentState,
            navigator = navigator,
            sportState = sportState,
            category = JalriliaContentCategory.FILTER_AVAILABILITY,
            contentType = ContentType.SCENIC,
            encodedFilters = stringFilterValue
        )
    }
}
