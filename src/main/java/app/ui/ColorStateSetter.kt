/*
 * Focus listener that writes swatch16 into the color state while this exact element is focused and
 * swatch31 otherwise. Because it checks isFocused, a focused child does not count.
 */
package app.ui

import app.ui.theme.ColorPalette

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color

class ColorStateSetter(
    private val colorState: MutableState<Color>
) : (FocusState) -> Unit {

    override fun invoke(event: FocusState) {
        val color = if (event.isFocused) {
            ColorPalette.swatch16
        } else {
            ColorPalette.swatch31
        }
        colorState.value = color
    }
}
