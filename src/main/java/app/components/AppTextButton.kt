/*
 * Wraps a Material 3 text button whose label is the given text, upper-cased by default.
 */
package app.components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A text button; [allCaps] shows its [text] upper-cased. */
@Composable
fun AppTextButton(
    text: String,
    modifier: Modifier = Modifier,
    allCaps: Boolean = true,
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick, modifier = modifier) {
        // uppercase() follows locale-independent rules, so the label does not vary with the device
        // language.
        Text(text = if (allCaps) text.uppercase() else text)
    }
}
