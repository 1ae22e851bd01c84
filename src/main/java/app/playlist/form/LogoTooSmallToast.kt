/*
 * Error callback that shows a short toast stating the minimum logo size, whatever exception it
 * receives.
 */
package app.playlist.form

import android.content.Context
import android.widget.Toast

class LogoTooSmallToast(private val context: Context) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        val imageType = ImageType.BANNER

        Toast.makeText(context, "Photo must be at least 512 x 512", Toast.LENGTH_SHORT).show()
    }
}
