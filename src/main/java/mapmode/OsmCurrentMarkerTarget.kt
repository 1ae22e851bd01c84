/*
 * Receives the current rider's bitmap from Glide, stores it as the fragment's default icon and
 * builds an OSM marker centered on it, kept as the fragment's placeholder icon. The marker is not
 * added to the map here.
 */
package mapmode

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import org.osmdroid.views.overlay.Marker
import com.bumptech.glide.request.transition.Transition

internal class OsmCurrentMarkerTarget(
    private val mapFragment: MapModeFragment,
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        glideAnimation: Transition<in Bitmap>?,
    ) {
        mapFragment.defaultIcon = resource
        val bishop = Marker(mapFragment.mMapViewOsm)
        // requireContext needs the fragment still attached when the bitmap arrives.
        val resources = mapFragment.requireContext().resources
        val bitmap = mapFragment.defaultIcon
        val blt = BitmapDrawable(resources, bitmap)
        bishop.setIcon(blt)
        bishop.setAnchor(0.5f, 0.5f)
        mapFragment.placeholderIcon = bishop
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
