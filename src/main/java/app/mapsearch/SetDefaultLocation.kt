/*
 * Resets the selected location state of the map search view model to that view model's default
 * location.
 */
package app.mapsearch

import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel

internal suspend fun SetDefaultLocation(mapSearchViewModel: MapSearchViewModel) {
    mapSearchViewModel.selectedState.value = mapSearchViewModel.defaultLocation
}
