/*
 * Renders the devices string as a white medium label inside a row, with a plain Modifier and no
 * alignment or decoration.
 */
package app.equipment3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.R

@Composable
fun RowScope.HeadingTextComposable() {
    // The text comes from resources, so it follows the device language.
    val headingText = stringResource(R.string.devices)
    var modifier = Modifier
    Text(
        text = headingText,
        modifier = modifier,
        color = Color.White,
        style = MaterialTheme.typography.labelMedium,
        textAlign = null,
        textDecoration = null,
    )
}
