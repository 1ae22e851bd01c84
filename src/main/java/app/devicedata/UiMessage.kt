package app.devicedata

import androidx.annotation.StringRes
import androidx.compose.material3.SnackbarDuration

/**
 * A message for the snackbar: a plain text, or a string resource when [text] is null.
 */
data class UiMessage(
    val level: MessageLevel = MessageLevel.INFO,
    val text: String? = null,
    @StringRes val messageResId: Int? = null,
    val duration: SnackbarDuration = SnackbarDuration.Short,
)
