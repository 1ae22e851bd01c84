/*
 * Resets search results by emitting an empty item list, then a null error.
 */
package app.mapsearch

import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel

internal class ClearResultsAction(private val viewModel: MapSearchViewModel) {
    suspend operator fun invoke() {
        viewModel.itemsState.emit(emptyList())
        viewModel.errorState.emit(null)
    }
}
