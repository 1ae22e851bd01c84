package app.play.callbacks

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment2

/**
 * Stores a loaded marker bitmap and its drawable, then adds a marker for it on the map.
 */
class MarkerImageCallback(
    private val playFragment: TrainingMapFragment2,
    private val index: Int
    ) : R5.c_2<Any>() {
    /**
     * Casts the resource to Bitmap, so any other loaded type throws ClassCastException.
     */
    override fun d(resource: Any, transition: S5.d_2<in Any>?) {
        val bitmap: Bitmap = resource as Bitmap
        playFragment.markerBitmaps[index] = bitmap
        playFragment.pendingTargets.remove(this)
        // Throws when the fragment has no context, because context is asserted non-null.
        val drawable = BitmapDrawable(playFragment.context!!.resources, bitmap)
        playFragment.markerDrawables.put(index, drawable)
        val marker = wi.e_2(playFragment.osmMap)
        marker.h(drawable)
        marker.f = 0.5f
        marker.g = 0.5f
        marker.j = playFragment.markerInfoWindow
        val activity = playFragment.activity
        // Adding to the overlays is posted to the UI thread and skipped without an activity; the
        // marker is still recorded below.
        if (activity != null) {
            activity.runOnUiThread(AddGhostMarkerToOverlays(playFragment, marker))
        }
        playFragment.markers.put(index, marker)
    }

    override fun h(placeholder: Drawable?) {
        // Nothing to do.
    }

}
