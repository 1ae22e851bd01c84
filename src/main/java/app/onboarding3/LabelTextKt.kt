/*
 * Draws white, centered text in the current bodyMedium typography style, spanning the full
 * available width.
 */
package app.onboarding3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

@Composable
internal fun LabelText(text: String) {
    Text(
        color = Color.White,
        style = LocalTypography.current.bodyMedium,
        textAlign = TextAlign.Center,
        text = text,
        modifier = Modifier.fillMaxWidth()
    )
}
