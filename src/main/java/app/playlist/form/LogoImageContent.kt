/*
 * Draws the 48dp square logo slot of the playlist form, clipped to 6dp rounded corners, with
 * LogoPlaceholderDrawer painting behind it. With no local path and a blank URL it centres an image
 * icon; otherwise PhotoImage receives both the path and the URL. Like the banner content, it reads
 * the form snapshot given at construction.
 */
package app.playlist.form

import com.jalrilia.R
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

class LogoImageContent(
    private val form: PlaylistFormData,
    private val style: DrawStyle,
) {
    @Composable
    operator fun BoxScope.invoke() {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(6.dp))
                .drawBehind(LogoPlaceholderDrawer(form, style)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Both sources must be missing for the icon to show: a path of "" and a URL of ""
            // shows it, while a URL alone is enough for PhotoImage.
            if (form.logoPhotoPath == "" && form.logoPhotoUrl.isNullOrBlank()) {
                Icon(
                    modifier = Modifier.align(Alignment.Center), painter = painterResource(R.drawable.ic_image_128dp),
                    contentDescription = "", tint = ColorPalette.swatch24,
                )
            } else {
                PhotoImage(
                    modifier = Modifier.fillMaxWidth(fraction = 1F).clip(RoundedCornerShape(6.dp)),
                    photoPath = form.logoPhotoPath,
                    photoUrl = form.logoPhotoUrl,
                )
            }
        }
    }
}
