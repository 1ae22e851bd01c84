/*
 * Draw callback for the logo slot that fills the whole draw area with a swatch2 rectangle in the
 * given style. It draws only while logoPhotoPath is empty and does not check the URL.
 */
package app.playlist.form

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import app.ui.theme.ColorPalette

class LogoPlaceholderDrawer(
    private val form: PlaylistFormData,
    private val style: DrawStyle,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        if (form.logoPhotoPath == "") {
            with (drawScope) {
                drawRect(
                    color = ColorPalette.swatch2,
                    style = style
                )
            }
        }
    }
}
