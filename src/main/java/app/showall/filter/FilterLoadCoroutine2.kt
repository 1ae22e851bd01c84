/*
 * Loads one content page using the current filter selections and writes the outcome into the view
 * model's showAllState. Successful pages pass through ScenicMapCollector, which wraps each page in
 * UiState.Success, and then Collector stores it. Failures become UiState.Error.
 */
package app.showall.filter

import app.Descriptor
import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.showall.ShowAllViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update

class FilterLoadCoroutine2(
    private val viewModel: ShowAllViewModel,
    private val page: Int,
    private val filterStates: Map<Filter, List<FilterOptionState<*>>>,
    private val forceRefresh: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The paging request is built once, from the showAllResource held when invoke starts, so
        // later state changes do not alter it. The catch operator handles only errors from
        // loadContentPage, not errors thrown while collecting.
        viewModel.contentRepository
            .loadContentPage(
                page,
                buildPaging(
                    filterStates,
                    viewModel.showAllState.value.showAllResource,
                    forceRefresh = forceRefresh,
                ),
            ).catch { error ->
                // The error state is stored as the current showAllResource
                viewModel.showAllState.update { it.copy(showAllResource = UiState.Error(error)) }
            }.collect(
                ScenicMapCollector(Collector(viewModel)),
            )
    }

    /**
     * Replaces the stored showAllResource with each emitted page, so the newest emission always
     * wins.
     */
    class Collector(
        private val viewModel: ShowAllViewModel,
    ) : FlowCollector<UiState.Success<ResourcePaginated<Descriptor>>> {
        override suspend fun emit(value: UiState.Success<ResourcePaginated<Descriptor>>) {
            viewModel.showAllState.update { it.copy(showAllResource = value) }
        }
    }
}
