/*
 * Gives dialog titles one shared look by fixing the theme's titleMedium style on a plain Text.
 */
package app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A title-sized text of the app's dialogs. */
@Composable
fun AppText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified) {
    // An unspecified colour falls back to the style's or the surrounding content colour.
    Text(text = text, modifier = modifier, color = color, style = MaterialTheme.typography.titleMedium)
}
