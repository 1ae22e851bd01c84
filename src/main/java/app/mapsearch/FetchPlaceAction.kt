/*
 * Handles the choice of an autocomplete suggestion: it shows the suggestion's address, clears the
 * suggestion list and asks the view model's Places client for that place's coordinates. The result
 * goes to PlaceDetailsHandler on success or to PlaceFetchFailureListener on failure.
 */
package app.mapsearch

import androidx.compose.runtime.MutableState
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel

class FetchPlaceAction(
    val suggestion: AutocompleteResult,
    val viewModel: MapSearchViewModel,
    val errorMessage: String,
    val loadingFlag: MutableState<Boolean>,
    val placeName: MutableState<String>
) : () -> Unit {

    // Invokes the implementation associated with this function object.
    override operator fun invoke() {
        placeName.value = suggestion.address
        viewModel.itemsState.value = emptyList()
        val fieldLatLng = listOf(Place.Field.LAT_LNG)
        val request: FetchPlaceRequest = FetchPlaceRequest.newInstance(suggestion.placeId, fieldLatLng)
        val placesClient = viewModel.placesClient
        // placesClient must be set before this runs, or the !! throws.
        val fetchTask: Task<FetchPlaceResponse> = placesClient!!.fetchPlace(request)
        val placeResultWorker = PlaceDetailsHandler(viewModel)
        val onSuccess = TaskResultListener(placeResultWorker)
        val onFailure = PlaceFetchFailureListener(viewModel, errorMessage)
        // On success the response goes to PlaceDetailsHandler; on failure errorMessage is reported.
        val chainedTask = fetchTask.addOnSuccessListener(onSuccess)
        chainedTask.addOnFailureListener(onFailure)
        // Runs right after the listeners are attached and before the fetch completes, since the
        // Task callbacks fire later.
        loadingFlag.value = false
    }
}
