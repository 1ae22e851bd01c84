/*
 * Stores a loaded filter list in the view model, with null as the second argument. The store is
 * launched on the supplied scope, so invoke returns before it finishes.
 */
package app.search

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FiltersLoadedHandler(
    private val scope: CoroutineScope,
    private val viewModel: FilterViewModel
) : (List<Filter>) -> Unit {
    override fun invoke(filters: List<Filter>) {
        scope.launch {
            viewModel.storeOptions(filters, null)
        }
    }
}
