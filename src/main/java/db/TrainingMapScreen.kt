/*
 * Hosts the training search map: a GoogleMap whose camera follows requested locations and whose
 * visible bounds are reported back each time the camera stops. TrainingMap runs three effects over
 * a saved CameraPositionState. One animates to wantedLocation a single time, one animates to every
 * new cameraLocation, and one passes the getNEAndSWPoints output to onCoordinatesChanged when
 * movement ends. It owns the selected route state, which TrainingClusterMap fills on a marker tap
 * and the map click handler clears.
 */
package db

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import app.ResourcePaginated
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import timber.log.Timber

/**
 * Returns the nearLeft latitude and longitude followed by the farRight latitude and longitude, or
 * null when no projection or visible region is available.
 */
private fun getNEAndSWPoints(projection: Projection?): List<Double>? {
    val visibleRegion: VisibleRegion? = projection?.visibleRegion

    if (visibleRegion != null) {
        val latLngNearLeft = visibleRegion.nearLeft
        val latLngFarRight = visibleRegion.farRight
        return listOf(latLngNearLeft.latitude, latLngNearLeft.longitude, latLngFarRight.latitude, latLngFarRight.longitude)
    }
    return null
}

@Composable
fun TrainingMap(
    modifier: Modifier = Modifier,
    wantedLocation: LatLng?,
    videosResources: UiState<ResourcePaginated<TrainingState>>,
    onMarkerClicked: (TrainingState) -> Unit,
    onCoordinatesChanged: (List<Double>?) -> Unit,
    onMapClick: () -> Unit,
    selectedId: Int?,
    cameraLocation: LatLng?,
    showMyLocation: MutableState<Boolean>
) {
    val wantedLocationState = rememberUpdatedState(newValue = wantedLocation)
    val cameraLocationState = rememberUpdatedState(newValue = cameraLocation)

    // Timber applies this tag only to the next log call.
    Timber.tag("BuildGoogleMap")
    Timber.d("The user wantedLocation is ${wantedLocationState.value}")

    // Saved across recreation, so once the first animation to wantedLocation has run, later values
    // never move the camera again.
    var isMoveToEnabled = rememberSaveable {
        mutableStateOf(true)
    }
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState()
    }

    // Un utilisateur veut centrer la map. Animer vers so location
    // Cette ligne dépend de la valeur de wantedLocationState
    LaunchedEffect(wantedLocationState.value?.latitude, wantedLocationState.value?.longitude) {
        // The effect keys are the coordinates, so a new LatLng with the same position does not
        // restart the animation.
        wantedLocationState.value?.let { mapLocation ->
            if (isMoveToEnabled.value) {
                // Zoom level 9.5 with no tilt or bearing, animated over 1000 ms; the flag is
                // cleared only after the animation returns.
                cameraPositionState.animate(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(mapLocation, 9.5f, 0f, 0f)
                    ),
                    1000
                )
                isMoveToEnabled.value = false
            }
        }
    }

    // Un utilisateur veut centrer la map. Animer vers so location
    // Cette ligne dépend de la valeur de cameraLocationState
    LaunchedEffect(cameraLocationState.value?.latitude, cameraLocationState.value?.longitude) {
        // Unlike the effect above, this one has no gate, so each new coordinate pair moves the
        // camera.
        cameraLocationState.value?.let { mapLocation ->
            cameraPositionState.animate(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition(mapLocation, 9.5f, 0f, 0f)
                ),
                1000
            )
        }
    }

    // Recherche de nouveaux blocs
    LaunchedEffect(cameraPositionState.position.target, cameraPositionState.isMoving) {
        // Keyed on the target and the moving flag, so this reports bounds once the camera stops; a
        // null projection skips the callback.
        if (!cameraPositionState.isMoving) {
            getNEAndSWPoints(
                projection = cameraPositionState.projection
            )?.let { points ->
                onCoordinatesChanged(points)
            }
        }
    }

    // Owned here and written by TrainingClusterMap when a marker is tapped.
    val selectedRouteToDraw = remember {
        mutableStateOf<List<LatLng>?>(null)
    }
    val mapUiSettings = remember {
        mutableStateOf(
            MapUiSettings(mapToolbarEnabled = false, myLocationButtonEnabled = false, zoomControlsEnabled = false)
        )
    }

    // The properties are rebuilt on each composition, so toggling showMyLocation switches the
    // location layer on or off.
    GoogleMap(
        cameraPositionState = cameraPositionState,
        modifier = modifier,
        uiSettings = mapUiSettings.value,
        properties = MapProperties(isMyLocationEnabled = showMyLocation.value),
        onMapClick = {
                onMapClick()
                selectedRouteToDraw.value = null
        }
    ) {
        TrainingClusterMap(
            videosResources,
            selectedId,
            onMarkerClicked,
            selectedRouteToDraw
        )
    }
}
