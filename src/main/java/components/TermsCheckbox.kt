package components

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration

/**
 * A checkbox with its text and a link (to the terms to accept). isError marks the box and the text
 * in the error colour; the link calls onLinkClick and does not toggle the box.
 */
@Composable
fun TermsCheckbox(
    modifier: Modifier = Modifier,
    text: String,
    linkText: String,
    checked: Boolean,
    isError: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
    onLinkClick: () -> Unit,
) {
    val errorColor = MaterialTheme.colorScheme.error
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = if (isError) CheckboxDefaults.colors(uncheckedColor = errorColor) else CheckboxDefaults.colors(),
        )
        Text(text = text, color = if (isError) errorColor else MaterialTheme.colorScheme.onSurface)
        TextButton(onClick = onLinkClick) {
            Text(text = linkText, textDecoration = TextDecoration.Underline)
        }
    }
}
