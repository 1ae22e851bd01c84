/*
 * Draws a dialog's text button whose container and text colours come from the caller, with a
 * transparent background by default.
 */
package app.ui

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A dialog's text button: [text] in [textColor] on [backgroundColor]. */
@Composable
fun DialogButton(
    text: String,
    textColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
) {
    TextButton(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.textButtonColors(containerColor = backgroundColor, contentColor = textColor),
    ) {
        // The colour is also set on the Text itself, so this label's colour overrides the button's
        // content colour and the style's colour.
        Text(text = text, color = textColor, style = MaterialTheme.typography.labelLarge)
    }
}
