/*
 * Supplies shared text-button content: a full-width label from a string resource, drawn in the
 * theme's tertiary colour and aligned to the end.
 */
package app.corporate.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

/**
 * As a RowScope lambda it fits a button's content slot, and fillMaxWidth lets the End alignment
 * push the text to the row's trailing edge.
 */
val textButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(2132018199),
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.tertiary,
        textAlign = TextAlign.End
    )
}
