/*
 * Draws a full-width tappable banner: an icon and a text in a row, centred vertically, on a
 * rounded secondary-container background.
 */
package buttons

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** A banner with an icon and a text; tapping it runs [onClick]. */
@Composable
fun InfoBanner(modifier: Modifier, text: String, @DrawableRes icon: Int, onClick: () -> Unit) {
    // The caller's modifier applies first. Because clickable comes before padding, the whole
    // padded area responds to taps and shows the ripple.
    Row(
        modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(8.dp))
            .clickable { onClick() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null content description leaves the icon out of screen-reader output, so the text
        // alone describes the banner.
        Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
        Text(text, color = MaterialTheme.colorScheme.onSecondaryContainer, style = MaterialTheme.typography.bodyMedium)
    }
}
