/*
 * Renders a close label inside a row: the localized close string in upper case, coloured from the
 * palette and set in the theme's bodyLarge style.
 */
package app.contentdetail

import com.jalrilia.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.theme.ColorPalette
import java.util.Locale

class RadioBoxLabelContent(
    private val modifier: Modifier
) {
    @Composable
    fun RowScope.invoke() {
        // Locale.ROOT keeps the upper-casing independent of the case rules of the device's locale.
        Text(
            text = stringResource(R.string.common_close_button).uppercase(Locale.ROOT),
            modifier = modifier,
            color = ColorPalette.swatch2,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
