package app.mapmode

import com.jalrilia.trainingapps.helper.fragment.mapmode.MapModeViewModel
import kotlinx.coroutines.CoroutineScope

// Loads the tracks first, then the routes.
internal fun loadTracksAndRoutes(viewModel: MapModeViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.loadTracks()
    viewModel.loadRoutes()
}
