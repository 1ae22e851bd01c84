/*
 * Rebuilds the filter list when a filter preset is picked. It reads the current content type and
 * sport from shared Compose state and asks the filter view model to build filters for them from
 * the preset's stored filters. It then writes the result back into the filters state that the
 * other handlers read.
 */
package app.mapsearch

import app.data.db.FilterEntity
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.MutableState

internal class FilterListUpdater(
    private val filterViewModel: FilterViewModel,
    private val contentTypeState: MutableState<JalriliaContent>,
    private val sportState: MutableState<JalriliaSport>,
    private val filtersState: MutableState<List<Filter>>
) : (FilterEntity) -> Unit {
    override fun invoke(filterPresetEntity: FilterEntity) {
        val contentType = JalriliaContent.toContentType(contentTypeState.value)
        val sport = sportState.value
        val filters = filterViewModel.buildFilters(contentType, sport, filterPresetEntity.filters)
        filtersState.value = filters
    }
}
