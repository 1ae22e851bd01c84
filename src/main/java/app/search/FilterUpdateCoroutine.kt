package app.search

import androidx.compose.runtime.MutableState
import app.FilterController
import com.jalrilia.filter.Filter

/**
 * Waits on the controller when it is ready; otherwise stores the given filters first
 * and then waits for the controller to complete.
 */
suspend fun updateFilters(controller: FilterController, filtersState: MutableState<List<Filter>>, filters: List<Filter>) {
    // When the controller is ready, the given filters are dropped and filtersState keeps its
    // value.
    if (controller.isReady()) {
        controller.awaitReady()
    } else {
        filtersState.value = filters
        controller.awaitCompletion()
    }
}
