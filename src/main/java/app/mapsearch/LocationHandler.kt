/*
 * Handles a fused location result. A non-null fix becomes a LatLng that is applied through
 * SetLocationSuspend in a view model coroutine. A null result instead launches SetDefaultLocation
 * and shows an error message built from a string resource.
 */
package app.mapsearch

import android.content.Context
import android.location.Location
import androidx.lifecycle.viewModelScope
import logging.AppLogger
import app.devicedata.ErrorMessages
import com.google.android.gms.maps.model.LatLng
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import kotlinx.coroutines.launch

internal class LocationHandler(
    private val viewModel: MapSearchViewModel,
    private val context: Context,
) : (Location?) -> Unit {

    override fun invoke(location: Location?) {
        val logger = AppLogger.logger
        logger.info("On fused location provided $location")
        if (location != null) {
            val currentLocation = LatLng(location.getLatitude(), location.getLongitude())
            logger.setTag("MapSearchViewModel")
            logger.info("OnUpdating current location $currentLocation")
            // Runs in viewModelScope, so the update is cancelled with the view model and may
            // complete after invoke returns.
            viewModel.viewModelScope.launch {
                SetLocationSuspend(viewModel, currentLocation)
            }
        } else {
            viewModel.viewModelScope.launch {
                SetDefaultLocation(viewModel)
            }
            val error = context.getString(2132019685)
            viewModel.showMessage(ErrorMessages.fromText(error))
        }
    }
}
