package app.mapsearch

import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel

internal class ClearResultsAction(private val viewModel: MapSearchViewModel) {
    /**
     * Clears the selection first, then the error.
     */
    suspend operator fun invoke() {
        viewModel._selectedState.emit(null)
        viewModel.errorState.emit(null)
    }
}
