/*
 * Stores the given coordinates as the current value of the map search view model's selected
 * location state.
 */
package app.mapsearch

import com.google.android.gms.maps.model.LatLng
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel

internal suspend fun SetLocationSuspend(
    viewModel: MapSearchViewModel,
    location: LatLng
) {
    viewModel.selectedState.value = location
}
