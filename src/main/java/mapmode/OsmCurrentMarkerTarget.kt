package mapmode

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import images.ImageTarget
import overlay.Marker
import transitions.GlideTransition

internal class OsmCurrentMarkerTarget(
    private val mapFragment: MapModeFragment,
) : ImageTarget() {
    /**
     * Keeps the loaded bitmap as the default icon and wraps it in a placeholder marker anchored at
     * its middle.
     */
    override fun onResourceReady(
        resource: Any?,
        glideAnimation: GlideTransition?,
    ) {
        // The cast throws if the resource is not a Bitmap.
        mapFragment.defaultIcon = resource as Bitmap
        val bishop = Marker(mapFragment.mMapViewOsm)
        val resources = mapFragment.requireContext().resources
        val bitmap = mapFragment.defaultIcon
        val blt = BitmapDrawable(resources, bitmap)
        bishop.setIcon(blt)
        bishop.anchorU = 0.5f
        bishop.anchorV = 0.5f
        mapFragment.placeholderIcon = bishop
    }

    override fun onLoadCleared(errorDrawable: Drawable?) {}
}
