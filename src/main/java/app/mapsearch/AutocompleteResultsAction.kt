/*
 * Appends one AutocompleteResult per place prediction, holding its full text and place ID, to the
 * view model's current map items and emits the combined list through itemsState.
 */
package app.mapsearch

import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel

internal class AutocompleteResultsAction(
    private val viewModel: MapSearchViewModel,
    private val response: FindAutocompletePredictionsResponse,
) {
    suspend operator fun invoke() {
        val currentItems = viewModel.mapItems.value

        val autocompleteResults = response.getAutocompletePredictions().map { prediction ->
            val address = prediction.getFullText(null).toString()
            AutocompleteResult(address, prediction.getPlaceId())
        }

        // Existing items stay first and the predictions follow; duplicates are kept.
        val mergedItems = currentItems + autocompleteResults

        viewModel.itemsState.emit(mergedItems)
    }
}
