package app.dialogs

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

/** A dialog that shows only a progress indicator while an action runs; it can't be dismissed. */
@Composable
fun DialogLoader() {
    Dialog(onDismissRequest = {}) {
        CircularProgressIndicator()
    }
}
