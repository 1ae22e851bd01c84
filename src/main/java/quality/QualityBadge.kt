/*
 * Draws one video quality as a small rounded chip whose colours show whether it is the chosen one.
 * A null selection matches no quality, so every chip is then drawn plain.
 */
package quality

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.quality.MediaFormat
import java.util.Locale

/** The video quality [quality] as a chip; it is highlighted when it is the [selected] one. */
@Composable
fun QualityBadge(quality: MediaFormat, selected: MediaFormat?) {
    val highlighted = quality == selected
    // Uppercasing with Locale.ROOT gives the same label on every device locale; a Turkish locale
    // would otherwise change how i is capitalised.
    Text(
        text = quality.label.uppercase(Locale.ROOT),
        modifier = Modifier
            .background(
                if (highlighted) MaterialTheme.colorScheme.primary else Color.Black.copy(alpha = 0.5f),
                RoundedCornerShape(4.dp),
            )
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = if (highlighted) MaterialTheme.colorScheme.onPrimary else Color.White,
        style = MaterialTheme.typography.labelSmall,
    )
}
