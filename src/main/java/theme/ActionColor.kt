package theme

import androidx.compose.ui.graphics.Color
import app.ui.theme.ColorPalette

/** The colour of a secondary action's text and icon: the accent colour. */
val ActionColor: Color get() = ColorPalette.accent
