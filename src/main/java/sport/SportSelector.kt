/*
 * Draws a compact, tappable sport chip in a colour the caller supplies; the browse selector places
 * it beside the content chips.
 */
package sport

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.training.JalriliaSport

/**
 * A holder object, so callers write SportSelector.Chip.
 */
object SportSelector {
    /** The current sport as a chip (its icon and name); a tap hands the sport to [onClick]. */
    @Composable
    fun Chip(modifier: Modifier, contentColor: Color, sport: JalriliaSport, onClick: (JalriliaSport) -> Unit) {
        // The icon and the name both take contentColor, so the chip follows the background it sits
        // on; its items are centred with 4 dp between them.
        Row(
            modifier = modifier.clickable { onClick(sport) },
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(painterResource(sport.iconResId), contentDescription = null, tint = contentColor, modifier = Modifier.size(16.dp))
            // The name is kept to one line, so a long sport name is cut off rather than making the
            // chip taller.
            Text(stringResource(sport.labelResId), color = contentColor, style = MaterialTheme.typography.labelMedium, maxLines = 1)
        }
    }
}
