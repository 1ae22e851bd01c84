/*
 * Receives a loaded bitmap from Glide, keeps it as the fragment's default icon and sets it as the
 * marker options' icon, centered and at z-index 1. It then posts GoogleMarkerAddRunnable to the UI
 * thread to add the marker, but only while the fragment has both a context and a Google map.
 */
package mapmode

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

internal class GoogleMarkerIconTarget(
    private val mapFragment: MapModeFragment,
    private val markerOptions: MarkerOptions,
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        glideAnimation: Transition<in Bitmap>?,
    ) {
        val bitmap = resource
        val fromBitmap = BitmapDescriptorFactory.fromBitmap(bitmap)
        mapFragment.defaultIcon = bitmap
        markerOptions.icon(fromBitmap)
        markerOptions.anchor(0.5f, 0.5f)
        markerOptions.zIndex(1.0f)
        if (mapFragment.context != null && mapFragment.gmap != null) {
            val markerOptions = markerOptions
            // The context is cast to Activity only to reach runOnUiThread.
            val runOnUiThread = mapFragment.context as Activity
            runOnUiThread.runOnUiThread(GoogleMarkerAddRunnable(mapFragment, markerOptions))
        }
    }

    /**
     * Nothing held by this target is released when Glide clears it.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
