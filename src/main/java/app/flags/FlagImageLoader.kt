/*
 * Shows the flag drawable that matches a language code, and hides the image when no such drawable
 * exists or the lookup throws.
 */
package app.flags

import android.view.View
import android.widget.ImageView

object FlagImageLoader {
    @JvmStatic
    fun setFlagImage(imageView: ImageView, language: String?) {
        // Null or empty input leaves the image and its visibility as they were.
        if (language.isNullOrEmpty()) return
        try {
            val packageName = imageView.context.applicationContext.packageName
            // For example "de" looks up the drawable named ic_flag_de; getIdentifier returns 0
            // when none exists.
            val resId = imageView.resources.getIdentifier("ic_flag_$language", "drawable", packageName)
            if (resId == 0) {
                imageView.visibility = View.INVISIBLE
                return
            }
            imageView.setImageResource(resId)
            imageView.visibility = View.VISIBLE
        } catch (e: Exception) {
            imageView.visibility = View.INVISIBLE
        }
    }
}
