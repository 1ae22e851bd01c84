/*
 * Draws a rounded card with a large value above a smaller title; the caller may replace the size
 * modifier and the background color.
 */
package app.badge.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

@Composable
fun TitledValue(
    modifier: Modifier = Modifier.wrapContentSize(),
    title: String,
    value: String,
    color: Color = MaterialTheme.colorScheme.secondaryContainer,
) {
    // The caller's modifier comes first, and background comes before padding, so the color fills
    // the 12 dp inset on every side.
    Column(modifier = modifier.background(color, shape = RoundedCornerShape(8.dp))
        .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 12.dp)
    ) {
        // The value leads in headline style; the title follows beneath it.
        Text(
            text = value,
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onSecondaryContainer,
        )
        Text(
            text = title,
            style = MaterialTheme.typography.bodyMedium,
            color = ColorPalette.swatch5,
        )
    }
}
