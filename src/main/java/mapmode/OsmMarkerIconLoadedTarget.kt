/*
 * Handles one participant's icon load: caches the bitmap and its drawable under the marker id,
 * builds a centered OSM marker and posts CameraOrOverlayRunnable with it to the UI thread. It then
 * swaps the new marker into the fragment's marker map, taking any earlier marker for that id off
 * the overlays.
 */
package mapmode

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.play.callbacks.CameraOrOverlayRunnable
import com.bumptech.glide.request.target.CustomTarget
import org.osmdroid.views.overlay.Marker
import com.bumptech.glide.request.transition.Transition

internal class OsmMarkerIconLoadedTarget(
    private val mapFragment: MapModeFragment,
    private val markerId: Int,
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        glideAnimation: Transition<in Bitmap>?,
    ) {
        val bitmap = resource
        mapFragment.tileBitmaps.put(markerId, bitmap)
        // This target leaves the fragment's pending callbacks once its load has finished.
        mapFragment.pendingCallbacks.remove(this)

        val drawable = mapFragment.requireContext().resources
            .let {
                bitmap.let { bmp ->
                    BitmapDrawable(it, bmp)
                }
            }
        mapFragment.drawables.put(markerId, drawable)
        // The runnable is posted only while the fragment has an activity, yet the marker is stored
        // either way.
        val marker = drawable
            .let { d ->
                Marker(mapFragment.mMapViewOsm).apply {
                    setIcon(d)
                    setAnchor(0.5f, 0.5f)
                }
            }.also { newMarker ->
                mapFragment.activity?.let { activity ->
                    activity.runOnUiThread(CameraOrOverlayRunnable(mapFragment, newMarker, 1))
                }
            }
        // Removing the old overlay first keeps one marker per id: a second load for id 7 replaces
        // marker A with B instead of showing both.
        mapFragment.tileIconMarkers[markerId]?.let { mapFragment.mMapViewOsm.overlays.remove(it) }
        mapFragment.tileIconMarkers.put(markerId, marker)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
