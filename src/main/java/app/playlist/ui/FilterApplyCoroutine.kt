/*
 * Launches a filter load for the page's id on the view model's scope, passing options built from
 * the current filters.
 */
package app.playlist.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.showall.filter.FilterLoadCoroutine2
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.showall.ShowAllViewModel
import kotlinx.coroutines.launch

internal suspend fun filterApplyCoroutine(viewModel: ShowAllViewModel, pageRequest: PlaylistNavArgs, filterViewModel: FilterViewModel, filtersState: MutableState<List<Filter>>) {
    // The load runs in viewModelScope, so this suspend call returns at once and the load outlives
    // the caller.
    viewModel.viewModelScope.launch(block = FilterLoadCoroutine2(viewModel, pageRequest.id,
        filterViewModel.getOptionsByFilter(filtersState.value, emptyList()),
        true)
    )
}
