/*
 * Shows a yes/no confirmation dialog. ConfirmDialog turns the optional message resource into a
 * string and passes everything else unchanged to ConfirmDialogText. ConfirmDialogText composes a
 * StandardDialog only while visible is true. The dialog shows the caller's optional content first,
 * then a 16dp gap, then the text, message and two buttons drawn by AnimatedMessageContent.
 */
package app.ui

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun ConfirmDialog(
    visible: Boolean = false,
    content: (@Composable ColumnScope.() -> Unit)? = null,
    @StringRes textResId: Int,
    @StringRes messageResId: Int? = null,
    @StringRes confirmLabelResId: Int = R.string.okay,
    @StringRes dismissLabelResId: Int = 2132018126,
    onConfirmRequest: () -> Unit,
    onDenyRequest: () -> Unit,
) {
    // When messageResId is null, stringResource is never called and the message is null, so
    // ConfirmDialogText gets no message string.
    ConfirmDialogText(
        visible = visible,
        content = content,
        textResId = textResId,
        message = messageResId?.let { stringResource(messageResId) },
        confirmLabelResId = confirmLabelResId,
        dismissLabelResId = dismissLabelResId,
        onConfirmRequest = onConfirmRequest,
        onDenyRequest = onDenyRequest,
    )
}

@Composable
fun ConfirmDialogText(
    visible: Boolean = false,
    content: (@Composable ColumnScope.() -> Unit)? = null,
    @StringRes textResId: Int,
    message: String? = null,
    @StringRes confirmLabelResId: Int = R.string.okay,
    @StringRes dismissLabelResId: Int = 2132018126,
    onConfirmRequest: () -> Unit,
    onDenyRequest: () -> Unit,
) {
    // When visible is false, nothing is composed, so neither callback can fire.
    if (visible) {
        // A dismissal reported by StandardDialog goes to onDenyRequest, the same callback as the
        // deny button, so callers handle one "no" path.
        StandardDialog(
            onDismissRequest = onDenyRequest,
            content = {
                content?.invoke(this)

                Spacer(Modifier.height(16.dp))
                AnimatedVisibility(visible = true) {
                    // Both callbacks pass straight through, so the buttons here call the caller's
                    // handlers directly.
                    AnimatedMessageContent(
                        textResId = textResId,
                        text = message,
                        onDenyRequest = onDenyRequest,
                        onConfirmRequest = onConfirmRequest,
                        dismissLabelResId = dismissLabelResId,
                        confirmLabelResId = confirmLabelResId
                    )
                }
            },
        )
    }
}
