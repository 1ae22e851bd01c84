/*
 * Runnable that acts on type: 0 refreshes a ChartsFragment's chart holder if one exists, and any
 * other value fits the MapModeFragment's map camera around all stored markers. boundsBuilder is
 * rebuilt from scratch on every run, so only the markers listed now set the bounds.
 */
package app.play.callbacks

import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.jalrilia.trainingapps.helper.activity.play.ChartsFragment
import mapmode.MapModeFragment
import timber.log.Timber

class MapActionTask(val fragment: Fragment, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val f = fragment as ChartsFragment
                val chartHolder = f.chartHolder
                chartHolder?.refresh()
            }
            else -> {
                val mapFragment = fragment as MapModeFragment
                val gmap = mapFragment.gmap
                    ?: throw UninitializedPropertyAccessException("lateinit property gmap has not been initialized")

                mapFragment.boundsBuilder = LatLngBounds.Builder()
                for (index in 0 until mapFragment.markers.size) {
                    // Each marker entry must be a LatLng; any other element type throws
                    // ClassCastException.
                    mapFragment.boundsBuilder!!.include(mapFragment.markers[index] as LatLng)
                }

                // build() throws IllegalStateException when no point was included, so an empty
                // marker list is only logged and the camera stays where it was. newLatLngBounds is
                // given the map view's current width and height with zero padding.
                try {
                    val bounds = mapFragment.boundsBuilder!!.build()
                    val widthView = mapFragment.mMapVIew
                        ?: throw UninitializedPropertyAccessException("lateinit property mMapVIew has not been initialized")
                    val width = widthView.width
                    val heightView = mapFragment.mMapVIew
                        ?: throw UninitializedPropertyAccessException("lateinit property mMapVIew has not been initialized")
                    gmap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, heightView.height, 0))
                } catch (illegalStateException: IllegalStateException) {
                    illegalStateException.printStackTrace()
                    Timber.d(illegalStateException, "illegalStateException")
                }
            }
        }
    }
}
