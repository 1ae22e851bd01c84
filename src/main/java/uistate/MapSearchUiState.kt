package uistate

import app.state.UserContext
import com.jalrilia.training.JalriliaSport

/**
 * What the map search screen is shown with: the results on the map view or on the other map
 * ([isMapView]), the sport kept from the last search, which the screen starts with, and the user
 * that the filter sheet is shown for ([displaySettings]).
 */
data class MapSearchUiState(
    val isMapView: Boolean = true,
    val sport: JalriliaSport? = null,
    val displaySettings: UserContext? = null,
) {
    fun resolveSport(default: JalriliaSport): JalriliaSport = sport ?: default
}
