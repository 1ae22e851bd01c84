package app.mapsearch

import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import messages.Messages

/**
 * Logs the exception, then shows the fixed errorMessage text instead of the exception's. A null
 * message is logged as "null".
 */
class PlaceFetchFailureListener(val viewModel: MapSearchViewModel, val errorMessage: String) : p7.e_2 {
    override fun onFailure(e: Exception) {
        Gi.a_2.a.b("MapSearchViewModel getCoordinates fetchPlace : " + e.message)
        viewModel.showMessage(Messages.fromText(errorMessage))
    }
}
