/*
 * Renders the banner area of the playlist form inside a BoxScope. When the form has a banner
 * image, either as a local path or as a URL, it passes both to PhotoImage. Otherwise it shows a
 * centred image icon next to a prompt text, both tinted swatch24. The class reads the form
 * snapshot it was built with, so it must be rebuilt with the latest form to show edits.
 */
package app.playlist.form

import com.jalrilia.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

class BannerImageContent(private val form: PlaylistFormData) {
    @Composable
    operator fun BoxScope.invoke() {
        // A non-empty local path or a URL that is not blank counts as having a banner; a path of
        // "" with a URL of "  " falls through to the prompt.
        if (form.bannerPhotoPath != "" || !form.bannerPhotoUrl.isNullOrBlank()) {
            PhotoImage(
                modifier = Modifier.fillMaxWidth(fraction = 1f).clip(RoundedCornerShape(6.dp)),
                photoPath = form.bannerPhotoPath,
                photoUrl = form.bannerPhotoUrl,
            )
        } else {
            Row(
                modifier = Modifier.fillMaxWidth(fraction = 1F),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    modifier = Modifier, painter = painterResource(R.drawable.ic_image_128dp), contentDescription = "",
                    tint = ColorPalette.swatch24
                )
                // A fixed 11dp gap separates the icon from the prompt text.
                Spacer(modifier = Modifier.width(11.dp))
                Text(
                    text = stringResource(R.string.add_banner_to_display),
                    color = ColorPalette.swatch24,
                )
            }
        }
    }
}
