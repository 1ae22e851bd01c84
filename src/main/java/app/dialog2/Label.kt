/*
 * Renders one paragraph of dialog text from a string resource, styled as medium body text.
 */
package app.dialog2

import androidx.annotation.StringRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** A paragraph of a dialog's text. */
@Composable
fun label(@StringRes textRes: Int) {
    // The onSecondaryContainer color is meant for text placed on a secondaryContainer background.
    Text(
        text = stringResource(textRes),
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        style = MaterialTheme.typography.bodyMedium,
    )
}
