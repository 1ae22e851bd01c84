/*
 * Renders the upper-cased text of a string resource with the given modifier, the palette's swatch2
 * color and the theme's bodyMedium style.
 */
package app.contentdetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.theme.ColorPalette
import java.util.Locale

class RadioBoxLambda(
    private val modifier: Modifier
) {
    /**
     * @param rowScope - Receiver scope of the radio box content.
     */
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Locale.ROOT keeps the upper-casing the same whatever the device locale, so rules such as
        // Turkish dotted and dotless i do not apply.
        val text = stringResource(2132018126).uppercase(Locale.ROOT)
        val color = ColorPalette.swatch2
        val style = MaterialTheme.typography.bodyMedium
        Text(text, modifier, color, style = style)
    }
}
