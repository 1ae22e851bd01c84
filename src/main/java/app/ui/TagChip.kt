/*
 * Draws a short text as a small chip with rounded corners in the theme's surface-variant colours
 * and the small label style.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A short label (a distance, a duration) on a small rounded chip. */
@Composable
fun TagChip(label: String, modifier: Modifier = Modifier) {
    // Background comes before padding, so the colour covers the 8 dp by 4 dp inset around the
    // text.
    Text(
        text = label,
        modifier = modifier
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(4.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall,
    )
}
