/*
 * Reacts to a failed place fetch task by logging the exception and showing a fixed error message.
 */
package app.mapsearch

import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import app.devicedata.ErrorMessages
import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

class PlaceFetchFailureListener(val viewModel: MapSearchViewModel, val errorMessage: String) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Timber.e("MapSearchViewModel getCoordinates fetchPlace : " + e.message)
        // Shows the constructor's text, not the exception's message.
        viewModel.showMessage(ErrorMessages.fromText(errorMessage))
    }
}
