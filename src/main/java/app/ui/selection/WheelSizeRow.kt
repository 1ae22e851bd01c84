/*
 * Shows one settings row with a label at the left and the current wheel size with its
 * circumference at the right, the whole row tappable.
 */
package app.ui.selection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The wheel size in use, under its [label]; a tap opens the choice of sizes. */
@Composable
fun WheelSizeRow(label: String, wheelSize: WheelSize, onClick: () -> Unit) {
    // Clickable comes before padding, so the tap area includes the 12 dp vertical padding.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onClick() }.padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the label all leftover width, pushing the size text to the right edge.
        Text(label, modifier = Modifier.weight(1f), color = Color.White, style = MaterialTheme.typography.bodyMedium)
        // For example ISO25_622 reads "700 x 25C (2105 mm)".
        Text("${wheelSize.label} (${wheelSize.millimeters} mm)", color = Color.White, style = MaterialTheme.typography.bodyMedium)
    }
}
