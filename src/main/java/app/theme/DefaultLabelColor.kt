package app.theme

import androidx.compose.ui.graphics.Color
import app.ui.theme.ColorPalette

/** Tint of an icon-and-label line when its caller gives none: the muted text colour. */
val DefaultLabelColor: Color = ColorPalette.MutedText
