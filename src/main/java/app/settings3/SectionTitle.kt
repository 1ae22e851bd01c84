/*
 * Shows a settings section heading from a string resource, with 48 dp of space above and 16 dp
 * below.
 */
package app.settings3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.SectionHeader

@Composable
fun SectionTitle(titleRes: Int) {
    SectionHeader(
        text = stringResource(titleRes),
        padding = PaddingValues(top = 48.dp, bottom = 16.dp)
    )
}
