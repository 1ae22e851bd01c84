package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads a picture from a URL as a bitmap and hands it to a [Callback] once it is there; a picture
 * that fails to load calls nothing.
 */
object BitmapLoader {

    interface Callback {
        fun onBitmapLoaded(bitmap: Bitmap)
    }

    fun loadBitmap(context: Context, url: String, callback: Callback) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    callback.onBitmapLoaded(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }
}
