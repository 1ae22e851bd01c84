/*
 * Builds the app's Material 3 alert dialogs by layering them. The navigation dialog feeds the
 * message dialog, which feeds the content dialog. The content dialog picks window properties from
 * whether a dismiss callback exists and draws its title through the shared two-line title row. The
 * input dialogs build their own AlertDialog with OK and Cancel buttons whose colours animate with
 * focus. All are composables, so a dialog stays on screen only while its caller keeps composing
 * it.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.layout.Arrangement
import app.ui.theme.ColorAnimations
import app.ui.theme.ColorPalette
import navigation.NavigationController

/** The kit's dialogs, called by their users as AlertDialogs.show... */
object AlertDialogs {

@Composable
fun showContentDialog(
    title: String,
    onDismissRequest: (() -> Unit)? = null,
    confirmButton: @Composable () -> Unit = {},
    dismissButton: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // Dialogs without a dismiss callback get different window properties
    val properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    val properties2 = DialogProperties()

    val containerColor = MaterialTheme.colorScheme.secondaryContainer
    // AlertDialog requires a non-null onDismissRequest, so a missing callback becomes an empty
    // lambda. The locked properties chosen on the next line turn off back press and outside taps,
    // the two routes that would call it.
    val onDismiss = onDismissRequest ?: {}
    // A supplied callback gets default DialogProperties, so back press or an outside tap calls it.
    // With null, the dialog closes only when the caller stops composing it, for example after a
    // button click.
    val properties3 = if (onDismissRequest != null) properties2 else properties

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = confirmButton,
        dismissButton = dismissButton,
        title = {
            showTextLine(title)
        },
        text = content,
        shape = MaterialTheme.shapes.small,
        containerColor = containerColor,
        properties = properties3
    )
}

@Composable
fun showMessageDialog(
    title: String,
    message: String,
    onDismissRequest: (() -> Unit)? = null,
    confirmButton: @Composable () -> Unit = {},
    dismissButton: (@Composable () -> Unit)? = null
) {
    // All dismiss and button arguments pass through unchanged; only the body is fixed, as
    // start-aligned small body text in the palette's message colour.
    showContentDialog(title, onDismissRequest, confirmButton, dismissButton) {
        Text(
            text = message,
            color = ColorPalette.MessageText,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodySmall
        )
    }
}


@Composable
fun showNavigationDialog(navigator: NavigationController, visible: Boolean, onCancel: () -> Unit) {
    // Visibility is owned by the caller. Neither button changes visible here: OK only calls
    // navigateUp and Cancel only calls onCancel.
    if (visible) {
        // The null dismiss callback selects the locked window properties in showContentDialog, so
        // back press and outside taps do nothing and the user must pick a button.
        showMessageDialog(stringResource(R.string.navigation_proposal), stringResource(R.string.click_to_navigate), null, {
            DialogButton(
                text = stringResource(R.string.ok),
                textColor = MaterialTheme.colorScheme.secondary,
                onClick = remember(navigator) {
                    { navigator.navigateUp() }
                }
            )
        }, {
            DialogButton(
                text = stringResource(R.string.cancel),
                textColor = MaterialTheme.colorScheme.secondary,
                onClick = remember(onCancel) {
                    { onCancel() }
                }
            )
        })
    }
}


@Composable
fun showInputDialog(
    onValidate: () -> Unit,
    onCancel: () -> Unit,
    messageRes: Int = R.string.placeholder_name,
    textColor: Color = MaterialTheme.colorScheme.onSecondary,
    containerColor: Color = MaterialTheme.colorScheme.secondary
) {
    // The arguments are reordered to match showInputDialogWithMessage, which takes containerColor
    // before textColor. The defaults here are secondary and onSecondary rather than that method's
    // secondaryContainer pair.
    showInputDialogWithMessage(
        onValidate, onCancel, stringResource(messageRes), containerColor, textColor
    )
}

@Composable
fun showInputDialogWithMessage(
    onValidate: () -> Unit,
    onCancel: () -> Unit,
    message: String,
    containerColor: Color = MaterialTheme.colorScheme.secondaryContainer,
    textColor: Color = MaterialTheme.colorScheme.onSecondaryContainer
) {
    // A single requester is attached to both the OK and Cancel button modifiers, and the launched
    // effect below requests focus through it.
    val focusRequester = FocusRequester()

    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            val isFocused = remember {
                // Each button holds its own focus flag, set by onFocusChanged. When true, the
                // animated colours move to black text on a white background. When false, they
                // return to textColor on a transparent background.
                mutableStateOf(false)
            }
            DialogButton(
                modifier = Modifier.focusRequester(focusRequester).onFocusChanged(
                    remember<(FocusState) -> Unit> {
                        { isFocused.value = it.isFocused }
                    }),
                text = stringResource(R.string.ok),
                textColor = ColorAnimations.animatedColor(isFocused.value, Color.Black, textColor),
                backgroundColor = ColorAnimations.animatedColor(isFocused.value, Color.White, Color.Transparent),
                onClick = onValidate
            )
            // Keyed on Unit, this runs once when the dialog's content enters composition (the dialog
            // composes in its own window after the caller's effects run, so the request waits here,
            // where the requester is attached): focus is requested on first show only.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
        },
        dismissButton = {
            val isFocused = remember {
                // This flag is separate from the OK button's, so only the focused button is
                // highlighted.
                mutableStateOf(false)
            }
            DialogButton(
                modifier = Modifier.focusRequester(focusRequester).onFocusChanged(
                    remember<(FocusState) -> Unit> {
                        { isFocused.value = it.isFocused }
                    }),
                text = stringResource(R.string.cancel),
                textColor = ColorAnimations.animatedColor(isFocused.value, Color.Black, textColor),
                backgroundColor = ColorAnimations.animatedColor(isFocused.value, Color.White, Color.Transparent),
                onClick = onCancel
            )
        },
        text = {
            Text(
                text = message,
                color = textColor,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.titleMedium
            )
        },
        shape = MaterialTheme.shapes.small,
        containerColor = containerColor
    )
}

@Composable
fun showTextLine(
    title: String
) {
    // The row spans the full dialog width and starts at the left. A long title is cut after two
    // lines and ends with an ellipsis instead of growing the dialog.
    Row(
        modifier = Modifier.Companion.fillMaxWidth(1.0f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
}
