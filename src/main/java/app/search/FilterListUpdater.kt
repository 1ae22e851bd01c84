/*
 * Rebuilds the filter list from a saved filter entity, using the current content and sport, and
 * publishes it through filtersState so anything reading that state picks up the new list.
 */
package app.search

import androidx.compose.runtime.MutableState
import com.jalrilia.ContentType
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import app.data.db.FilterEntity

class FilterListUpdater(
    private val filterViewModel: FilterViewModel,
    private val contentState: MutableState<JalriliaContent>,
    private val sportState: MutableState<JalriliaSport>,
    private val filtersState: MutableState<List<Filter>>
) : (FilterEntity) -> Unit {

    override fun invoke(filter: FilterEntity) {
        val contentType: ContentType = contentState.value.toContentType()
        val sport = sportState.value
        val filters =  filterViewModel.buildFilters(
            contentType = contentType,
            sport = sport,
            filtersStore = filter.filters
        )
        // Replaces the whole list rather than merging, so filters from the previous build do not
        // carry over.
        filtersState.value = filters
    }
}
