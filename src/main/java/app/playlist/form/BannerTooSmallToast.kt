/*
 * Error callback that shows a short toast stating the minimum banner size; the exception it
 * receives does not change the message.
 */
package app.playlist.form

import android.content.Context
import android.widget.Toast

class BannerTooSmallToast(private val context: Context) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        val imageType = ImageType.BANNER
        Toast.makeText(
            context,
            "Photo must be at least 1024 x 256",
            Toast.LENGTH_SHORT
        ).show()
    }
}
