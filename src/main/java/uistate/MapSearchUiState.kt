package uistate

import com.jalrilia.training.JalriliaSport

/**
 * What the map search screen is shown with: the results on the map view or on the other map
 * ([isMapView]), and the sport kept from the last search, which the screen starts with.
 */
data class MapSearchUiState(
    val isMapView: Boolean = true,
    val sport: JalriliaSport? = null,
) {
    fun resolveSport(default: JalriliaSport): JalriliaSport = sport ?: default
}
