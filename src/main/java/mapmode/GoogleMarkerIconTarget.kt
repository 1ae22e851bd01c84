package mapmode

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import bitmaps.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import images.ImageTarget
import transitions.GlideTransition

internal class GoogleMarkerIconTarget(
    private val mapFragment: MapModeFragment,
    private val markerOptions: MarkerOptions,
) : ImageTarget() {
    override fun onResourceReady(
        resource: Any?,
        glideAnimation: GlideTransition?,
    ) {
        // The bitmap is kept as the fragment's default icon before the marker options are filled
        // in.
        val bitmap = resource as Bitmap
        val fromBitmap = BitmapDescriptorFactory.fromBitmap(bitmap)
        mapFragment.defaultIcon = bitmap
        markerOptions.d = fromBitmap
        markerOptions.e = 0.5f
        markerOptions.f = 0.5f
        markerOptions.n = 1.0f
        // The marker is added only while the fragment has both a context and a map.
        if (mapFragment.context != null && mapFragment.gmap != null) {
            val markerOptions = markerOptions
            // The cast assumes the context is an Activity.
            val runOnUiThread = mapFragment.context as Activity
            runOnUiThread.runOnUiThread(GoogleMarkerAddRunnable(mapFragment, markerOptions))
        }
    }

    override fun onLoadCleared(errorDrawable: Drawable?) {}
}
