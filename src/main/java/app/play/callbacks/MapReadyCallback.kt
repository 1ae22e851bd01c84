/*
 * Sets up the route map once Google Maps delivers it. It stores the map on the
 * TrainingMapFragment, switches the map type, and decodes the encoded polyline into the fragment's
 * positions, which it draws as a route line. It then disables the map toolbar and posts the start
 * and finish flag markers to the UI thread. Only after that does it start the fragment's refresh
 * and updates and register the click and camera listeners.
 */
package app.play.callbacks

import android.app.Activity
import android.os.RemoteException
import app.core2.AppUtils
import app.playback.PlayTaskRunnable
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * Callback executed when the map is ready inside TrainingMapFragment.
 * Decodes the path to draw, configures map type, UI, polyline and markers,
 * then registers the map listeners.
 *
 * Receives the [TrainingMapFragment] and the encoded [polylineEncoded] string.
 */
class MapReadyCallback(
    val owner: TrainingMapFragment,
    val polylineEncoded: String
) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {
        owner.googleMap = googleMap
        // 2 equals GoogleMap.MAP_TYPE_SATELLITE.
        googleMap.setMapType(2)
        owner.context
        owner.positions = AppUtils.decodePolyline(polylineEncoded)
        val polylineOptions = PolylineOptions()
        polylineOptions.addAll(owner.positions)
        // The route line is drawn only while the fragment has a context, using routeColor at a
        // width of 10 pixels.
        if (owner.context != null) {
            val map = owner.googleMap
            if (map != null) {
                polylineOptions.color(ContextCompat.getColor(owner.requireContext(), R.color.routeColor))
                polylineOptions.width(10.0f)
                map.addPolyline(polylineOptions)
            }
        }
        val uiSettings = owner.googleMap?.uiSettings
        if (uiSettings != null) {
            try {
                uiSettings.setMapToolbarEnabled(false)
            } catch (e: RemoteException) {
                // The checked RemoteException is rethrown as the unchecked RuntimeRemoteException
                // from the Maps library.
                throw RuntimeRemoteException(e)
            }
        }
        owner.activity
        (owner.context as Activity).runOnUiThread(PlayTaskRunnable(owner, 1))

        val options = MarkerOptions()
        // The first and last decoded points become the start and finish flags; an empty decoded
        // path throws IndexOutOfBoundsException here.
        options.position(owner.positions[0])
        val startIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_flag_start)
        options.icon(startIcon)
        val options2 = MarkerOptions()
        options2.position(owner.positions[owner.positions.size - 1])
        options2.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_finish_flag))
        // Anchor (0, 1) pins the bottom-left corner of each flag icon on its point.
        options.anchor(0.0f, 1.0f)
        options2.anchor(0.0f, 1.0f)
        (owner.context as Activity).runOnUiThread(FlagMarkersRunnable(owner, options, options2))
        owner.scheduleRefresh()
        owner.startUpdates()
        googleMap.setOnMapClickListener(PlayMapClickListener(owner))
        googleMap.setOnCameraMoveStartedListener(owner)
    }
}
