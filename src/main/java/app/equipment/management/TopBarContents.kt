/*
 * Icon-button content for the top bar that passes an image vector, no content description and the
 * swatch24 tint to J2_2.b.
 */
package app.equipment.management

import W.J2_2
import androidx.compose.runtime.Composable
import app.ui.theme.ColorPalette

internal object TopBarContents {

    val iconButtonContents: (@Composable () -> Unit) = {
        J2_2.b(
            imageVector = R.a_2.a(),
            contentDescription = null,
            tint = ColorPalette.swatch24,
        )
    }
}
