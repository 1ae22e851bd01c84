package app.search

import androidx.compose.runtime.MutableState
import androidx.compose.material.ModalBottomSheetState
import com.jalrilia.filter.Filter

/**
 * Hides the filter sheet when it is shown; otherwise stores the given filters first and then
 * shows the sheet.
 */
suspend fun updateFilters(controller: ModalBottomSheetState, filtersState: MutableState<List<Filter>>, filters: List<Filter>) {
    // When the sheet is shown, the given filters are dropped and filtersState keeps its value.
    if (controller.isVisible) {
        controller.hide()
    } else {
        filtersState.value = filters
        controller.show()
    }
}
