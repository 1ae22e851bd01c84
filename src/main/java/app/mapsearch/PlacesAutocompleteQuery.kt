/*
 * Sends a text query to Places autocomplete through the view model's places client and returns
 * before the result arrives. On success it launches AutocompleteResultsAction in the view model's
 * scope.
 */
package app.mapsearch

import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal suspend fun PlacesAutocompleteQuery(
    query: String,
    viewModel: MapSearchViewModel,
    sessionToken: String
) {
    val request = FindAutocompletePredictionsRequest
        .builder()
        .setQuery(query)
        .build()

    // The !! throws NullPointerException if the view model's places client is null.
    viewModel.placesClient!!.findAutocompletePredictions(request)
        .addOnSuccessListener { response ->
            viewModel.viewModelScope.launch {
                AutocompleteResultsAction(viewModel, response)
            }
        }
        .addOnFailureListener(AutocompleteFailureListener(viewModel, sessionToken))
}
