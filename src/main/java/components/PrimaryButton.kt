/*
 * Wraps Material 3's filled Button. With enabled set to false it takes the disabled colours and
 * never calls onClick.
 */
package components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** The filled button of a screen's main action: its [text] after an optional [icon]. */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    @DrawableRes icon: Int? = null,
    onClick: () -> Unit,
) {
    Button(onClick = onClick, modifier = modifier, enabled = enabled) {
        // The 8 dp end padding on the icon spaces it from the text. With no icon, the text starts
        // at the button's own content padding.
        icon?.let { Icon(painter = painterResource(it), contentDescription = null, modifier = Modifier.padding(end = 8.dp)) }
        Text(text = text)
    }
}
