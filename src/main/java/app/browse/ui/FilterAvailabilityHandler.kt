/*
 * Handles a chosen filter option by opening the scenic content detail under the
 * filter-availability category, passing the view model's filter selection for that option in
 * encoded form.
 */
package app.browse.ui

import app.filter.ui.encodeFilterMap
import com.jalrilia.ContentType
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.filter.BaseFilterOption
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController

class FilterAvailabilityHandler(
    private val contentState: androidx.compose.runtime.MutableState<JalriliaContent>,
    private val sportState: androidx.compose.runtime.MutableState<JalriliaSport>,
    private val navigator: NavigationController,
    private val viewModel: BrowseViewModel,
) : (BaseFilterOption<*, *>) -> Unit {
    override fun invoke(it: BaseFilterOption<*, *>) {
        // Keys are replaced by their ids before encoding; mapKeys keeps entry order, and if two
        // keys share an id the later entry's value is the one kept.
        openContentDetail(
            contentState = contentState,
            navigator = navigator,
            sportState = sportState,
            category = JalriliaContentCategory.FILTER_AVAILABILITY,
            contentType = ContentType.SCENIC,
            encodedFilters = encodeFilterMap(viewModel.buildFilterSelection(it).mapKeys { entry -> entry.key.id } as LinkedHashMap<*, *>),
        )
    }
}
