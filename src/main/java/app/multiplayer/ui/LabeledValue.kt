/*
 * Lays out one labelled figure as a single full-width row: a small tinted icon, the label text, a
 * flexible gap and then the value. All parts use the theme's secondary colour.
 */
package app.multiplayer.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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

/** One figure of an event's details: its icon and label at the start, [value] at the end. */
@Composable
fun LabeledValue(@StringRes labelRes: Int, @DrawableRes iconRes: Int, value: String) {
    // Items are 8 dp apart and centred vertically, so the 16 dp icon lines up with both text
    // sizes.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description is null, so the label text beside the icon is what names the
        // figure.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.secondary
        )
        Text(
            text = stringResource(labelRes),
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.bodySmall
        )
        // The weighted spacer takes all leftover width, which pushes the value to the row's end.
        // The label uses bodySmall, while the value uses the larger bodyMedium.
        Spacer(Modifier.weight(1f))
        Text(
            text = value,
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
