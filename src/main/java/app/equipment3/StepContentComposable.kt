/*
 * Draws a fixed-height card with rounded corners and centres an animated progress indicator in it;
 * it serves as the step content slot.
 */
package app.equipment3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.animatedProgress

@Composable
fun StepContentComposable() {
    // Padding comes before background, so the 16 dp horizontal inset stays outside the coloured
    // card. The card fills the remaining width at 200 dp tall, and its corners are rounded at 8
    // percent of its size.
    var modifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth()
        .height(200.dp)
        .background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(8))
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        animatedProgress(2131951804)
    }
}
