/*
 * Builds the snackbar host content. Snackbars are drawn from the application state's message
 * rather than from the host's own snackbar data.
 */
package app

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import app.state.ApplicationState

@Suppress("FunctionName")
fun ScaffoldContentLambda(scaffoldState: SnackbarHostState, mainState: ApplicationState): @Composable () -> Unit =
    {
        SnackbarHost(
            hostState = scaffoldState,
            snackbar = ToolbarActionsLambda(mainState)
        )
    }
