package app.ui.theme

import androidx.compose.ui.graphics.Color

/** Colour sets by role; the main colour of each set is the palette's colour of that role. */
object ColorSets {
    class ColorSet(val main: Color)

    val highlight = ColorSet(ColorPalette.highlight)
}
