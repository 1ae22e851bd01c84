/*
 * Two shared Compose controls built on Material 3. Button wraps the library button with this app's
 * colours and shape, and puts an optional icon before the label. SwitchRow sets a title and a
 * dimmer description beside a switch. Neither keeps state: the caller supplies the checked value
 * and the callbacks.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.ui.theme.ColorPalette

/** A filled button with a label and, when given, an icon before it. */
@Composable
fun Button(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int? = null,
    onClick: () -> Unit
) {
    // The call is fully qualified because this file's own function is also named Button; an
    // unqualified call would call itself.
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = ColorPalette.activeIndicator, contentColor = Color.White)
    ) {
        // When icon is null, the button shows only its text.
        if (icon != null) {
            // The 8dp end padding separates the icon from the label. The null description leaves
            // the label as the only text read out.
            Icon(painterResource(icon), null, modifier = Modifier.padding(end = 8.dp).size(20.dp))
        }
        Text(text)
    }
}

/** A setting that is on or off: its title and description beside a switch. */
@Composable
fun SwitchRow(
    title: String,
    textStyle: TextStyle,
    textColor: Color,
    @StringRes description: Int,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        // weight(1f) gives the texts all the width the switch leaves, which keeps the switch at
        // the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = textStyle, color = textColor)
            // The description uses the same colour at 70% alpha, so it reads as secondary to the
            // title.
            Text(stringResource(description), style = textStyle, color = textColor.copy(alpha = 0.7f))
        }
        // The switch draws only the checked value passed in. If onCheckedChange does not lead the
        // caller to pass the new value back, the switch stays where it was.
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
