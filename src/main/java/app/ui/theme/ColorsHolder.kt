package app.ui.theme

import androidx.compose.ui.graphics.Color

/** Named colours with their role, e.g. the brand colour that marks picked dates. */
object ColorsHolder {
    class Role(val color: Color)

    val brand = Role(ColorPalette.accent)
}
