package app.ui.theme

import androidx.compose.ui.graphics.Color

/** Fill of the grey blocks that stand in for content while it loads. */
fun placeholderColor(): Color = ColorPalette.swatch7
