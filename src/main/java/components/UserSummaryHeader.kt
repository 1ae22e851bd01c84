/*
 * Pairs a Coil-loaded avatar with a text block. No placeholder or error image is given, so while
 * the picture is missing only the 64 dp circle's space is kept.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/** A user's avatar beside the user's name and, when known, where the user lives. */
@Composable
fun UserSummaryHeader(avatarUrl: String?, displayName: String, location: String?) {
    Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // ContentScale.Crop fills the square before the CircleShape clip, so non-square pictures
        // are cut rather than stretched.
        AsyncImage(
            model = avatarUrl,
            contentDescription = null,
            modifier = Modifier.size(64.dp).clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
        Column {
            Text(displayName, style = MaterialTheme.typography.titleMedium)
            // A null location drops the second line entirely, leaving the name alone beside the
            // avatar.
            location?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        }
    }
}
