/*
 * On a non-null place response, launches SetTargetLocation in the view model's scope with the
 * place's coordinates; a null response is ignored without logging.
 */
package app.mapsearch

import androidx.lifecycle.viewModelScope
import logging.AppLogger
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import kotlinx.coroutines.launch

internal class PlaceDetailsHandler(
    private val viewModel: MapSearchViewModel,
) : (FetchPlaceResponse?) -> Unit {

    override fun invoke(response: FetchPlaceResponse?) {
        if (response != null) {
            // The !! throws NullPointerException when the place has no LatLng, before anything is
            // logged or launched.
            val currentLocation = response.getPlace().getLatLng()!!
            val logger = AppLogger.logger
            logger.setTag("MapSearchViewModel")
            logger.info("OnUpdating current location $currentLocation")
            viewModel.viewModelScope.launch {
                SetTargetLocation(viewModel, currentLocation)
            }
        }
    }
}
