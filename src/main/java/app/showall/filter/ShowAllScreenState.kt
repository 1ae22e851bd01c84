package app.showall.filter

import app.Descriptor
import app.ResourcePaginated
import app.data.db.FilterEntity
import com.jalrilia.ContentType
import com.jalrilia.Resource
import com.jalrilia.UiState
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport

/**
 * Holds the complete state for the ShowAll screen
 */
data class ShowAllScreenState(
    val contentCategory: JalriliaContentCategory = JalriliaContentCategory.DEFAULT,
    val contentType: ContentType = ContentType.DEFAULT,
    val currentMode: JalriliaContent? = null,
    val currentSport: JalriliaSport = JalriliaSport.DEFAULT,
    val myFilters: List<FilterEntity> = emptyList(),
    val filters: Map<Int, List<FilterOptionState<*>>>? = null,
    val userId: Int? = null,
    val showAllResource: UiState<ResourcePaginated<out
    Descriptor>> = UiState.Loading
) {
    /** True when the list failed for want of a connection (an I/O error), rather than otherwise. */
    val isErrorConnection: Boolean
        get() = (showAllResource as? Resource.Error)?.exception is java.io.IOException
}
