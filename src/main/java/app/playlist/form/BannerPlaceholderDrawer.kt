/*
 * Draw callback that paints a swatch2 rectangle in the given style over the whole draw area. It
 * draws only while bannerPhotoPath is empty, and it does not check the URL.
 */
package app.playlist.form

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import app.ui.theme.ColorPalette

class BannerPlaceholderDrawer(
    private val form: PlaylistFormData,
    private val style: DrawStyle,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        if (form.bannerPhotoPath == "") {
            with (drawScope) {
                drawRect(
                    color = ColorPalette.swatch2,
                    style = style
                )
            }
        }
    }
}
