package app.ui.device

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.window.Popup

/**
 * Shows [content] centered in a popup.
 *
 * @param onDismiss Callback to be called when the popup is dismissed.
 * @param content Content to be displayed in the popup.
 */
@Composable
fun CountryPicker(
    onDismiss: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // onDismiss goes straight to Popup, so when it is null no callback runs on a dismiss request.
    Popup(
        alignment = Alignment.Center,
        onDismissRequest = onDismiss
    ) {
        content()
    }
}
