package components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The main call to action of a screen: its [text] after an optional [icon]; a focused button
 * (TV remote) gets an outline in the theme's contrasting colour.
 */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    text: String?,
    @DrawableRes icon: Int? = null,
    isFocused: Boolean = false,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        border = if (isFocused) BorderStroke(2.dp, MaterialTheme.colorScheme.onPrimary) else null,
    ) {
        if (icon != null) {
            Icon(painter = painterResource(icon), contentDescription = null)
            Spacer(Modifier.width(8.dp))
        }
        Text(text = text.orEmpty())
    }
}
