/*
 * Starts a new place search for each query string, cancelling the previous one first so that
 * secondaryJob only ever holds the latest search.
 */
package app.mapsearch

import androidx.lifecycle.viewModelScope
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MapSearchQueryAction(
    val viewModel: MapSearchViewModel,
    val errorMessage: String
) : (String) -> Unit {

    // Invokes the implementation associated with this function object.
    override operator fun invoke(
        query: String
    ) {
        viewModel.secondaryJob?.cancel(null)
        viewModel.itemsState.value = emptyList()
        val searchJob = viewModel.viewModelScope
        val handler: suspend CoroutineScope.() -> Unit = { PlacesAutocompleteQuery(query, viewModel, errorMessage) }
        // Storing the job lets the next call cancel it.
        viewModel.secondaryJob = searchJob.launch(
            block = handler
        )
    }
}
