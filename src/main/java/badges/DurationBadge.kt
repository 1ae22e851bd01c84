/*
 * Shows a content's length as white small-label text on a half-transparent black chip with 4 dp
 * rounded corners. The text and its unit come from UnitFormatter.getDurationStringAndUnit, so the
 * shown format is that formatter's.
 */
package badges

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import checksum.UnitFormatter

/** A content's length ([duration] in seconds), on a dark chip over its picture. */
@Composable
fun DurationBadge(duration: Int) {
    // The background comes before the padding in the chain, so the dark chip also covers the 6 dp
    // by 2 dp margin around the text.
    Text(
        text = UnitFormatter.getDurationStringAndUnit(duration),
        modifier = Modifier
            .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color.White,
        style = MaterialTheme.typography.labelSmall,
    )
}
