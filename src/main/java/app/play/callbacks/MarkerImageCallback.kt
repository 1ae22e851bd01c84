/*
 * Glide target for one map icon: after each bitmap loads, it caches the bitmap and drawable at
 * index and builds a centred, clickable osmdroid marker for it.
 */
package app.play.callbacks

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment2
import org.osmdroid.views.overlay.Marker

/**
 * Stores a loaded marker bitmap and its drawable, then adds a marker for it on the map.
 */
class MarkerImageCallback(
    private val playFragment: TrainingMapFragment2,
    private val index: Int
    ) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap: Bitmap = resource
        playFragment.iconBitmaps[index] = bitmap
        // The target drops itself from the pending list once its image has arrived.
        playFragment.pendingTargets.remove(this)
        // Throws if the fragment has no context, for example when it is already detached.
        val drawable = BitmapDrawable(playFragment.context!!.resources, bitmap)
        playFragment.iconDrawables.put(index, drawable)
        val marker = Marker(playFragment.osmMap)
        marker.icon = drawable
        marker.setAnchor(0.5f, 0.5f)
        marker.setOnMarkerClickListener(playFragment.markerStyle)
        val activity = playFragment.activity
        if (activity != null) {
            // Overlays are changed only on the UI thread. With no activity the marker is not
            // added, but it is still recorded below.
            activity.runOnUiThread(AddGhostMarkerToOverlays(playFragment, marker))
        }
        playFragment.markers.put(index, marker)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Nothing to do.
    }

}
