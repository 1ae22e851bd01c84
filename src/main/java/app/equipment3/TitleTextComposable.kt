/*
 * Draws the uppercased equipment discovery title in a bottom-aligned row. A 4-unit gap follows it,
 * then a white indicator row from drawIndicatorRow with bottom padding and a size argument of 8
 * scaled units.
 */
package app.equipment3

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.device.drawIndicatorRow
import app.ui.theme.scaledSize

@Composable
fun BoxScope.TitleTextComposable() {
    // With bottom alignment, the title sits on the row's bottom edge, while the indicator's 8-unit
    // bottom padding lifts it above that edge.
    Row(
        modifier = Modifier
            .padding(vertical = 16.scaledSize(), horizontal = 16.scaledSize()),
        verticalAlignment = Alignment.Bottom
    ) {
        // Kotlin's uppercase() ignores the device locale, so the casing is the same on every
        // device.
        val value = stringResource(R.string.equipmentDiscovery).uppercase()
        Text(
            value,
            color = Color.White,
            style = MaterialTheme.typography.displaySmall,
        )
        Spacer(Modifier.width(4.scaledSize()))
        drawIndicatorRow(
            Modifier.padding(bottom = 8.scaledSize()),
            8.scaledSize(),
            color = Color.White,
        )
    }
}
