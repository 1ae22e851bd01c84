package mapmode

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.play.callbacks.CameraOrOverlayRunnable
import images.ImageTarget
import overlay.Marker
import transitions.GlideTransition

/**
 * Turns a loaded icon into an OSM marker stored under markerId.
 */
internal class OsmMarkerIconLoadedTarget(
    private val mapFragment: MapModeFragment,
    private val markerId: Int,
) : ImageTarget() {
    override fun onResourceReady(
        resource: Any?,
        glideAnimation: GlideTransition?,
    ) {
        // The cast throws if the resource is not a Bitmap.
        val bitmap = resource as Bitmap
        // Once the bitmap is cached, the refresher moves this marker instead of loading the image
        // again.
        mapFragment.tileBitmaps.put(markerId, bitmap)
        mapFragment.pendingCallbacks.remove(this)

        val drawable = mapFragment.requireContext().resources
            .let {
                bitmap.let { bmp ->
                    BitmapDrawable(it, bmp)
                }
            }
        mapFragment.drawables.put(markerId, drawable)
        val marker = drawable
            .let { d ->
                Marker(mapFragment.mMapViewOsm).apply {
                    setIcon(d)
                    // Anchors the icon at its middle on both axes.
                    anchorU = 0.5f
                    anchorV = 0.5f
                }
            }.also { newMarker ->
                mapFragment.activity?.let { activity ->
                    activity.runOnUiThread(CameraOrOverlayRunnable(mapFragment, newMarker, 1))
                }
            }
        mapFragment.tileIconMarkers.put(markerId, marker)
    }

    override fun onLoadCleared(errorDrawable: Drawable?) {}
}
