package app.onboarding3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme.LocalTypography
import W.Text
import q0.Color
import Y0.TextAlign

@Composable
internal fun LabelText(text: String) {
    // Full width plus centred alignment keeps the label centred whatever its parent aligns.
    Text(
        color = Color.f,
        style = LocalTypography.current.k,
        textAlign = TextAlign.Center,
        text = text,
        modifier = Modifier.fillMaxWidth()
    )
}
