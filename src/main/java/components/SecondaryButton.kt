/*
 * Mirrors PrimaryButton on Material 3's OutlinedButton but has no enabled flag, so this button
 * always takes taps.
 */
package components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** The outlined button of a screen's side action: its [text] after an optional [icon]. */
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
    onClick: () -> Unit,
) {
    OutlinedButton(onClick = onClick, modifier = modifier) {
        // The icon has no content description and an 8 dp end padding that spaces it from the
        // text.
        icon?.let { Icon(painter = painterResource(it), contentDescription = null, modifier = Modifier.padding(end = 8.dp)) }
        Text(text = text)
    }
}
