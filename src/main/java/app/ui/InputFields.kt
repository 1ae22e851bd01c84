/*
 * Supplies Compose input widgets that share one look: rounded 8 dp corners, theme colors and an
 * error state. Every widget is stateless about its content. Values enter as parameters, and edits
 * leave through onTextChanged, so the caller must store the new text and pass it back. The only
 * internal state is the password field's show/hide flag. The password field hands its icons,
 * keyboard options and masking to the general decorated field, which does all the drawing.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.ui.theme.ThemeColors
import app.ui.theme.accentColor
import app.ui.theme.borderColor
import app.ui.theme.disabledColor
import app.ui.theme.errorColor
import app.ui.theme.textColor

/**
 * Shows a label above a value, and copying is possible only when the value has a non-whitespace
 * character. A blank value makes the row unclickable and hides the copy icon.
 */
@Composable
fun LabeledCopyField(label: String, value: String) {
    val ctx = LocalContext.current

    Row(
        modifier = Modifier.wrapContentHeight()
            .fillMaxWidth()
            .clickable(!value.isBlank()) {
                // Repeats the enabled flag of clickable, so a blank value is not copied even if
                // this lambda runs.
                if (!value.isBlank()) {
                    val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The label becomes the clip's description, and the value is the text that
                    // lands on the clipboard.
                    clipboard.setPrimaryClip(ClipData.newPlainText(label, value))
                    // Newer Android versions show their own confirmation after a copy
                    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.S_V2) {
                        // S_V2 is API 32, so devices on API 33 and above get no toast.
                        Toast.makeText(ctx, "Copied", Toast.LENGTH_SHORT).show()
                    }
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the text column all width the icon does not use, which keeps the icon at
        // the right edge. The end padding keeps long values from running into it.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                color = accentColor,
                fontStyle = FontStyle.Italic,
                textDecoration = TextDecoration.Underline,
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = value,
                modifier = Modifier.padding(end = 16.dp),
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Uses the same blank test as the click handler, so the icon appears exactly when a tap
        // would copy.
        if (!value.isBlank()) {
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.content_copy),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(accentColor)
            )
        }
    }
}

/**
 * Wraps OutlinedTextField with themed selection colors, a 2 dp border, a warning icon on error and
 * error text below. If onTextChanged does not feed the value back through text, typing has no
 * visible effect. singleLine is on only when maxLines is 1, so the default Int.MAX_VALUE gives a
 * field that wraps onto new lines.
 */
@Composable
fun DecoratedTextField(
    modifier: Modifier = Modifier,
    label: String = "",
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        autoCorrect = true,
        keyboardType = KeyboardType.Text,
        imeAction = ImeAction.Next
    ),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    text: String,
    enabled: Boolean = true,
    isError: Boolean = false,
    supportingText: String = "",
    readOnly: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextChanged: (String) -> Unit,
) {
    // Everything inside this provider, including the text field's handles and highlight, uses
    // ThemeColors.selection.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = ThemeColors.selection,
            backgroundColor = ThemeColors.selection
        )
    ) {
        // An error replaces any given trailing icon with a warning sign
        val trailing: @Composable () -> Unit = if (trailingIcon != null) {
            if (isError) {
                { Icon(Icons.Filled.Warning, contentDescription = null, tint = errorColor) }
            } else {
                trailingIcon
            }
        } else {
            {
                // With no icon passed in, the slot still gets a lambda, which draws nothing unless
                // the field is in error.
                if (isError) {
                    Icon(Icons.Filled.Warning, contentDescription = null, tint = errorColor)
                }
            }
        }
        // The visible border comes from the border modifier, drawn red on error and borderColor
        // otherwise. The focused built-in outline is made transparent, so this border stands alone
        // while focused. The clip keeps the white container inside the rounded corners.
        OutlinedTextField(
            value = text,
            onValueChange = onTextChanged,
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .border(
                    BorderStroke(2.dp, if (isError) errorColor else borderColor),
                    RoundedCornerShape(8.dp)
                ),
            enabled = enabled,
            readOnly = readOnly,
            label = { Text(label) },
            leadingIcon = leadingIcon,
            trailingIcon = trailing,
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = maxLines == 1,
            maxLines = maxLines,
            shape = RoundedCornerShape(8.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textColor,
                unfocusedTextColor = textColor,
                disabledTextColor = textColor.copy(alpha = 0.5f),
                errorTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                focusedContainerColor = if (isError) errorColor.copy(alpha = 0.1f) else Color.White,
                unfocusedContainerColor = Color.White,
                disabledContainerColor = disabledColor,
                errorContainerColor = MaterialTheme.colorScheme.primaryContainer,
                cursorColor = Color.Black,
                focusedBorderColor = Color.Transparent,
                errorLeadingIconColor = MaterialTheme.colorScheme.onPrimaryContainer
            )
        )
        // Shown as a separate Text under the field rather than in the field's own supporting slot,
        // and only when there is an error and a message. Given "Too short" and isError false,
        // nothing is shown.
        if (isError && supportingText.isNotEmpty()) {
            Text(
                text = supportingText,
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                color = errorColor,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Builds on DecoratedTextField with a lock icon and a toggle that switches between masked and
 * plain text. Keyboard options are fixed here: no autocorrect, password keyboard and a Done
 * action. Because maxLines is not passed, the inner field keeps its default and is not
 * single-line.
 */
@Composable
fun PasswordField(
    modifier: Modifier = Modifier,
    label: String = "",
    text: String,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onTextChanged: (String) -> Unit,
    enabled: Boolean = true,
    isError: Boolean = false,
    supportingText: String = ""
) {

    // Remembered at this call site, starting hidden. It returns to hidden whenever the field
    // leaves composition.
    var passwordVisible by remember { mutableStateOf(false) }

    // Recomputed on each recomposition, so toggling the flag switches masking at once.
    val visualTransformation =
        if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation()

    // The modifier is also clipped here, and DecoratedTextField adds its own fill, clip and border
    // on top.
    DecoratedTextField(
        modifier = modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)),
        label = label,
        leadingIcon = {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_lock),
                contentDescription = "Password field",
                tint = if (isError) errorColor else Color.Black
            )
        },
        trailingIcon = {
            val (iconRes, iconTint) = if (passwordVisible) {
                // While the text is shown, the icon offers hiding it; both branches tint the same
                // way, red on error and black otherwise.
                Pair(R.drawable.ic_visibility_off, if (isError) errorColor else Color.Black)
            } else {
                // While the text is masked, the icon offers revealing it.
                Pair(R.drawable.ic_visibility, if (isError) errorColor else Color.Black)
            }
            IconButton(onClick = remember { { passwordVisible = !passwordVisible } }) {
                // No content description is set, so a screen reader gets no label for the toggle.
                Icon(
                    imageVector = ImageVector.vectorResource(id = iconRes),
                    contentDescription = null,
                    tint = iconTint
                )
            }
        },
        keyboardOptions = KeyboardOptions(
            autoCorrect = false,
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done
        ),
        keyboardActions = keyboardActions,
        text = text,
        enabled = enabled,
        isError = isError,
        supportingText = supportingText,
        visualTransformation = visualTransformation,
        onTextChanged = onTextChanged
    )
}
