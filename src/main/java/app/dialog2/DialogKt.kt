/*
 * Shows two composable dialogs. The permission dialog is a full-screen popup on the secondary
 * container colour, with its content limited to a width of 400. It stays up only while a saveable
 * Boolean state is true, and that state starts out true. The message dialog is an AlertDialog with
 * a title, a message, an OK button and an optional cancel button. Back presses and outside taps
 * reach EmptyAction, which does nothing, so the dialog stays until the caller stops composing it.
 */
package app.dialog2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import app.R
import app.components.AppTextButton
import app.layout.ResponsiveContainer

@Composable
fun showPermissionDialog(
    onAllowClicked: () -> Unit,
    onLaterClicked: () -> Unit,
) {
    // rememberSaveable keeps the flag across recompositions and across saved-instance-state
    // restoration, so a hidden popup stays hidden.
    val visibleState = rememberSaveable(init = InitialVisibleState)

    // When the flag is false the Popup is not composed at all.
    if (visibleState.value) {
        Popup {
            Box(
                Modifier
                    .background(MaterialTheme.colorScheme.secondaryContainer, RectangleShape)
                    .fillMaxSize()
            ) {
                ResponsiveContainer(maxWidth = 400) {
                    // "Later" maps to onDismiss and "Allow" to onConfirm. The same state object is
                    // handed in, so any change made to it there shows or hides the popup on the
                    // next recomposition.
                    DialogContent(
                        onDismiss = onLaterClicked,
                        isDialogVisible = visibleState,
                        onConfirm = onAllowClicked
                    )
                }
            }
        }
    }
}

/**
 * okText and cancelText default to upper-cased strings, but only okText is upper-cased again at
 * use.
 */
@Composable
fun showMessageDialog(
    message: String,
    title: String = stringResource(R.string.info),
    okText: String = stringResource(R.string.ok).uppercase(),
    cancelText: String = stringResource(R.string.cancel).uppercase(),
    onCancelClicked: (() -> Unit)? = null,
    onOkClicked: () -> Unit,
) {
    // onDismissRequest does nothing, so the button callbacks are the only outcome hooks.
    AlertDialog(
        onDismissRequest = EmptyAction,
        confirmButton = {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(24.dp, 12.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Without a cancel callback only the OK button is shown, and SpaceEvenly centres
                // it in the row.
                if (onCancelClicked != null) {
                    // Keying remember on the callback reuses the wrapper until a different
                    // callback arrives.
                    AppTextButton(
                        text = cancelText,
                        allCaps = false,
                        onClick = remember(onCancelClicked) { OptionalClickAction(onCancelClicked) }
                    )
                }
                // okText is upper-cased whatever the caller passed; cancelText is used exactly as
                // given.
                AppTextButton(
                    text = okText.uppercase(),
                    allCaps = false,
                    onClick = remember(onOkClicked) { OkClickAction(onOkClicked) }
                )
            }
        },
        title = {
            Text(text = title, style = MaterialTheme.typography.titleLarge)
        },
        text = {
            Text(text = message, style = MaterialTheme.typography.bodyMedium)
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        )
    )
}
