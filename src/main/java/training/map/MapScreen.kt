/*
 * Hosts an osmdroid map inside Compose, keeps it centered on the given locations and reports the
 * visible bounds upward. One MapView is remembered and reused. The AndroidView factory configures
 * it once, two keyed effects re-center it, and a map listener forwards the bounds after each
 * scroll or zoom. Every recomposition calls drawTrainingMarkers to rebuild the overlays, and back
 * handling pauses or resumes the map.
 */
package training.map

import app.ResourcePaginated
import org.osmdroid.config.Configuration
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import app.lifecycle.BackHandler
import app.lifecycle.boundingBoxCoordinates
import app.lifecycle.toGeoPoint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.preference.PreferenceManager
import com.google.android.gms.maps.model.LatLng
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.UiState
import android.view.ViewGroup

@Composable
fun MapScreen(
    userLocation: LatLng?,
    videosResources: UiState<ResourcePaginated<TrainingState>>,
    onMarkerClicked: (TrainingState) -> Unit,
    onMapClick: () -> Unit,
    onCoordinatesChanged: (List<Double>) -> Unit,
    selectedId: Int?,
    currentLocation: LatLng?
) {
    val context = LocalContext.current
    // Both locations are wrapped so the effects below read the newest value, not the one captured
    // when they launched.
    val locationState = rememberUpdatedState(userLocation)
    val currentState = rememberUpdatedState(currentLocation)

    // Remembered so recompositions reuse one view; the factory, effects, listener and marker
    // drawing all act on this same instance.
    val mapView = remember { MapView(context) }

    // Both callbacks read the map's current bounding box coordinates, pass them on, and return
    // true to mark the event handled.
    val listener = remember {
        object : MapListener {
            override fun onScroll(event: ScrollEvent): Boolean {
                val coordinates = mapView.boundingBoxCoordinates
                onCoordinatesChanged(coordinates)
                return true
            }

            override fun onZoom(event: ZoomEvent): Boolean {
                val coordinates = mapView.boundingBoxCoordinates
                onCoordinatesChanged(coordinates)
                return true
            }
        }
    }

    // Keyed on the coordinates, so the map re-centers only when latitude or longitude changes; a
    // null location leaves the map where it is.
    LaunchedEffect(locationState.value?.latitude, locationState.value?.longitude) {
        locationState.value?.let {
            mapView.controller.apply {
                setCenter(it.toGeoPoint)
                animateTo(it.toGeoPoint)
            }
        }
    }

    // Same re-centering for the current location, run independently of the user location effect.
    LaunchedEffect(currentState.value?.latitude, currentState.value?.longitude) {
        currentState.value?.let {
            mapView.controller.apply {
                setCenter(it.toGeoPoint)
                animateTo(it.toGeoPoint)
            }
        }
    }

    // The factory runs only when the view is first created, so configuration and the initial
    // camera are applied once; later moves come from the effects above.
    AndroidView(
        factory = {
            Configuration.getInstance().load(
                mapView.context,
                PreferenceManager.getDefaultSharedPreferences(mapView.context)
            )

            mapView.apply {
                layoutParams = MapView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    null,
                    0,
                    0,
                    0
                )
                setTileSource(TileSourceFactory.MAPNIK)
                setMultiTouchControls(true)
                // Keeps osmdroid from tearing the view down on detach, so the remembered instance
                // stays usable if it is attached again.
                setDestroyMode(false)
                zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
                setMinZoomLevel(10.0)
                invalidate()
                controller.apply {
                    // Jumps to the minimum zoom level with no animation before the first center is
                    // set.
                    zoomTo(10, 0L)
                    setCenter(userLocation?.let { GeoPoint(it.latitude, it.longitude) })
                    animateTo(userLocation?.let { GeoPoint(it.latitude, it.longitude) })
                }
                addMapListener(listener)

                // Reports the bounds once right away, so the caller has coordinates before any
                // scroll or zoom happens.
                val initialCoordinates = mapView.boundingBoxCoordinates
                onCoordinatesChanged(initialCoordinates)
            }
        }
    )

    drawTrainingMarkers(
        mapView = mapView,
        latLng = userLocation,
        videosResources = videosResources,
        onMarkerClicked = onMarkerClicked,
        selectedId = selectedId
    )

    BackHandler(
        onBackPressed = { mapView.onPause() },
        onResume = { mapView.onResume() }
    )

}
