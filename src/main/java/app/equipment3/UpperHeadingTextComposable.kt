/*
 * Renders the uppercased equipment info string as a white medium label, then adds an 8-unit
 * spacer.
 */
package app.equipment3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.theme.scaledSize

@Composable
fun RowScope.UpperHeadingTextComposable() {
    val value = stringResource(R.string.equipmentInfo).uppercase()
    var modifier = Modifier
    Text(
        text = value,
        modifier = modifier,
        color = Color.White,
        style = MaterialTheme.typography.labelMedium,
        textAlign = null,
        textDecoration = null,
    )
    // The trailing spacer belongs to this composable, so any row that uses it gets the gap before
    // its next item without adding one.
    Spacer(Modifier.width(8.scaledSize()))
}
