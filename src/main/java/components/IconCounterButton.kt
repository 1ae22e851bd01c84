/*
 * Draws one tappable row of a small icon and a UiText count. Both take the same tint, which
 * defaults to the surrounding content colour, so a caller recolours the pair with one argument.
 */
package components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import uitext.UiText

/** An icon followed by a count; the whole row is one button. */
@Composable
fun IconCounterButton(
    text: UiText,
    @DrawableRes icon: Int,
    @StringRes contentDescription: Int,
    tint: Color = LocalContentColor.current,
    onClick: () -> Unit,
) {
    // The clickable modifier is on the Row, so a tap on the icon, on the count or in the 4 dp gap
    // between them calls onClick.
    Row(
        Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is fixed at 20 dp, whatever the drawable's own size.
        Icon(painterResource(icon), stringResource(contentDescription), Modifier.size(20.dp), tint = tint)
        Text(text.text, color = tint, style = MaterialTheme.typography.bodySmall)
    }
}
