/*
 * Builds labeled, rounded, bordered text fields in two layers. ValueTextField resolves a string
 * resource for the label and forwards every other argument by name to LabeledTextField.
 * LabeledTextField adds full width, an 8dp rounded clip and a 2dp border, then hands off to
 * DecoratedTextField. Edits travel back out through onValueChange. Neither layer keeps text state,
 * so the shown text changes only when the caller passes a new value.
 */
package app.ui.device

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.text.KeyboardOptions
import app.ui.DecoratedTextField
import app.ui.theme.ColorPalette

/**
 * Both enabled and readOnly default to false, so a field is disabled unless the caller passes
 * enabled = true.
 */
@Composable
fun ValueTextField(
    modifier: Modifier = Modifier,
    @StringRes label: Int,
    value: String,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    maxLines: Int = Int.MAX_VALUE,
    enabled: Boolean = false,
    readOnly: Boolean = false,
    singleLine: Boolean = true,
    onValueChange: (String) -> Unit = {}
) {
    // stringResource is read during composition, so the label follows the current configuration's
    // resources.
    LabeledTextField(
        modifier = modifier,
        text = stringResource(label),
        value = value,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        maxLines = maxLines,
        enabled = enabled,
        singleLine = singleLine,
        readOnly = readOnly,
        onValueChange = onValueChange
    )
}

/**
 * With singleLine true, maxLines becomes 1, and a typed ab, line break, cd reaches onValueChange
 * as abcd. With singleLine false, maxLines passes through, defaulting to Int.MAX_VALUE, and line
 * breaks are kept.
 */
@Composable
fun LabeledTextField(
    modifier: Modifier = Modifier,
    text: String,
    value: String,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    maxLines: Int = Int.MAX_VALUE,
    enabled: Boolean = false,
    singleLine: Boolean = true,
    readOnly: Boolean = false,
    onValueChange: (String) -> Unit = {}
) {
    // The same 8dp shape is used for clip and border, so the outline follows the clipped corners.
    // The caller's modifier comes first in the chain, and these three are appended after it.
    val textFieldModifier = modifier
        .fillMaxWidth(1.0f)
        .clip(RoundedCornerShape(8.0.dp))
        .border(BorderStroke(2.0.dp, ColorPalette.swatch1), RoundedCornerShape(8.0.dp))

    // singleLine has no counterpart in DecoratedTextField, so it is applied through maxLines and
    // by dropping line breaks from the entered text.
    DecoratedTextField(
        modifier = textFieldModifier,
        label = text,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        text = value,
        enabled = enabled,
        readOnly = readOnly,
        maxLines = if (singleLine) 1 else maxLines,
        onTextChanged = { onValueChange(if (singleLine) it.filterNot { c -> c == '\n' } else it) }
    )
}
