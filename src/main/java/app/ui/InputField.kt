/*
 * Wraps an outlined single-line text field with a label, an optional leading icon and helper text.
 * It keeps no text of its own, so the caller must store each value from onValueChange and pass it
 * back as value.
 */
package app.ui

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A labelled text field whose text is [value]; [supportingText] shows below it when not empty. */
@Composable
fun InputField(
    modifier: Modifier = Modifier,
    label: String,
    leadingIcon: (@Composable () -> Unit)? = null,
    value: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    enabled: Boolean = true,
    isError: Boolean = false,
    supportingText: String = "",
    onValueChange: (String) -> Unit
) {
    // An empty supportingText passes null, so no helper slot is shown. singleLine keeps the text
    // on one line.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        label = { Text(label) },
        leadingIcon = leadingIcon,
        supportingText = if (supportingText.isEmpty()) null else ({ Text(supportingText) }),
        isError = isError,
        keyboardOptions = keyboardOptions,
        singleLine = true
    )
}
