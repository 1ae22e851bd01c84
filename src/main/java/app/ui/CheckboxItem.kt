/*
 * Builds a settings row with a title, an optional description and a checkbox. The row holds no
 * state, so the caller owns the checked value and must pass the new value back after
 * onCheckedChange for the box to change.
 */
package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** A settings row: the [title] (and [description] under it) beside a checkbox that reports its new value. */
@Composable
fun checkboxItem(
    @StringRes title: Int,
    @StringRes description: Int? = null,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A weight of 1 gives the texts all the width left after the checkbox, which keeps the box
        // at the row's end even when a title is long.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = stringResource(title), style = MaterialTheme.typography.bodyLarge)
            // A null description leaves the title alone in the column.
            description?.let {
                Text(text = stringResource(it), style = MaterialTheme.typography.bodySmall)
            }
        }
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
    }
}
