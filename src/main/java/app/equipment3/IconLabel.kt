/*
 * Draws an icon beside or above a one-line label, both in white, and a single composable picks the
 * layout from an orientation argument that defaults to horizontal. In a row the two are centred
 * vertically, and in a column they are centred horizontally.
 */
package app.equipment3

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.unit.dp

/** A metric's icon with its name, side by side or the icon above. */
object IconLabel {
    enum class Orientation { HORIZONTAL, VERTICAL }

    @Composable
    fun Content(@DrawableRes icon: Int, text: String, orientation: Orientation = Orientation.HORIZONTAL) {
        // The vertical layout draws a larger icon, 24 dp against 16 dp in a row; both layouts keep
        // a 4 dp gap between icon and text.
        if (orientation == Orientation.VERTICAL) {
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The content description is null, so accessibility services read only the label
                // text. The white tint replaces the drawable's own colours.
                Icon(painterResource(icon), null, modifier = Modifier.size(24.dp), tint = Color.White)
                Text(text, color = Color.White, style = MaterialTheme.typography.bodySmall)
            }
        } else {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                Icon(painterResource(icon), null, modifier = Modifier.size(16.dp), tint = Color.White)
                Text(text, color = Color.White, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
