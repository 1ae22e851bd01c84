/*
 * Renders the sport's label from its string resource id, so it follows the device locale, as
 * bodyMedium text in the palette's swatch2 color for use as a composable slot.
 */
package app.drawer

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrilia.training.JalriliaSport
import app.ui.theme.ColorPalette

internal class SportTextContent(
    private val sport: JalriliaSport,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Text(
            text = stringResource(sport.labelResId),
            color = ColorPalette.swatch2,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
