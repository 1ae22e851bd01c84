/*
 * Renders a scheduled date as a small rounded chip: a calendar icon and the date text, both tinted
 * with contentColor on a containerColor background.
 */
package app.challenge.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.util.Date

@Composable
fun ScheduledDate(
    modifier: Modifier = Modifier,
    scheduledDate: Date,
    containerColor: Color = Color(0x80323435),
    contentColor: Color = Color.White,
) {
    // The caller's modifier is applied to the inner Row rather than the Surface, so size or click
    // modifiers act inside the shape, and the padding is added after them.
    Surface(
        shape = ShapeDefaults.ExtraSmall,
        color = containerColor,
    ) {
        Row(
            modifier = modifier
                .padding(
                    horizontal = 8.dp,
                    vertical = 4.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // contentDescription is null, so accessibility services treat the icon as decorative
            // and the date text carries the meaning.
            Icon(
                painter = painterResource(R.drawable.baseline_calendar_24),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = contentColor,
            )
            // No format is passed, so formatDateTime chooses the pattern from how near the date
            // is; maxLines 1 with an ellipsis keeps the chip on a single line.
            Text(
                text = formatDateTime(date = scheduledDate),
                color = contentColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
