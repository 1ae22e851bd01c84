/*
 * Snackbar renderer that ignores the SnackbarData it receives. It shows the state's snackBarData
 * message instead, and draws nothing when that is null.
 */
package app

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import app.devicedata.ErrorMessages
import app.state.ApplicationState

@Suppress("FunctionName")
fun ToolbarActionsLambda(mainState: ApplicationState): @Composable (SnackbarData) -> Unit =
    { _: SnackbarData ->
        val errorMessage = mainState.snackBarData
        if (errorMessage != null) {
            ErrorMessages.MessageSnackbar(errorMessage)
        }
    }
