/*
 * Draws a rounded, bordered container whose background and border colour switch on the checked
 * flag. It places the caller's content at the top-start corner, and OnboardingToggleableItem
 * builds its frame on it.
 */
package app.onboarding3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

@Composable
fun ToggleBox(modifier: Modifier = Modifier, checked: Boolean, content: @Composable () -> Unit = {}) {
    // Unchecked boxes use a fixed light grey at 80% opacity, so whatever lies behind shows through
    // slightly.
    val boxBg = if (checked) ColorPalette.selectedBackgroundColor else Color(0xFFF4F7F9).copy(alpha = 0.8f)
    val primaryColor = ColorPalette.selectedBorderColor
    val secondaryColor = ColorPalette.unselectedBorderColor
    val cornerRadius = 8.dp

    // clip runs before background so the fill follows the 8 dp rounded corners, and the border
    // gets the same shape so its stroke matches the clipped edge.
    Box(
        modifier = modifier.clip(RoundedCornerShape(cornerRadius))
            .background(boxBg)
            .border(2.dp, if (checked) primaryColor else secondaryColor, RoundedCornerShape(cornerRadius))
            .wrapContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
