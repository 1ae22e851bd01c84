/*
 * Writes the given coordinates into the errorState value of the map search view model, leaving its
 * selected location state as it was.
 */
package app.mapsearch

import com.google.android.gms.maps.model.LatLng
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel

internal suspend fun SetTargetLocation(
    viewModel: MapSearchViewModel,
    location: LatLng
) {
    viewModel.errorState.value = location
}
