/*
 * Builds a header line from resource ids: the string resource becomes the text, and an optional
 * drawable becomes a 16dp icon ahead of it.
 */
package app.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * A header line: the text of [textRes], after the [iconRes] icon when one is given.
 */
@Composable
fun resourceMessage(modifier: Modifier, @StringRes textRes: Int, @DrawableRes iconRes: Int? = null) {
    // The 8dp spacing is placed only between children, so with no icon the text starts at the
    // row's edge.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (iconRes != null) {
            Icon(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(16.dp))
        }
        // No colour is passed, so the text takes the bodyMedium style with the surrounding content
        // colour.
        Text(text = stringResource(textRes), style = MaterialTheme.typography.bodyMedium)
    }
}
