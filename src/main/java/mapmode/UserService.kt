package mapmode

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Receives a rider's avatar for the Google map and adds the rider's marker with it. */
internal class UserService(
    private val mapFragment: MapModeFragment,
    private val tileId: Int,
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        MapModeFragment.addTileMarker(mapFragment, tileId, resource, this)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
