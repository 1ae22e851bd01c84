/*
 * Draws a rounded button with a left-to-right gradient from the primary to the secondary colour
 * and centred onPrimary text.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

/** A rounded button whose background runs from the primary to the secondary colour. */
@Composable
fun RoundedGradientButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    val brush = Brush.horizontalGradient(listOf(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.secondary))
    // Clip comes before background and clickable, so the gradient and the press ripple both stay
    // inside the 24dp corners. Padding after clickable keeps the padded area part of the touch
    // target.
    Box(
        modifier.clip(RoundedCornerShape(24.dp)).background(brush).clickable { onClick() }.padding(vertical = 12.dp, horizontal = 24.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The text uses onPrimary across the whole gradient, including its secondary end.
        Text(text, color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.titleMedium)
    }
}
