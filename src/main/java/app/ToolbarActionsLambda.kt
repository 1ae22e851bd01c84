package app

import W.O4_2
import androidx.compose.runtime.Composer
import app.devicedata.ErrorMessages
import app.state.ApplicationState

@Suppress("FunctionName")
fun ToolbarActionsLambda(mainState: ApplicationState): (O4_2, Composer, Int) -> Unit =
    { _: O4_2, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val errorMessage = mainState.errorMessage
            // Nothing is drawn when errorMessage is null, so the snackbar slot stays empty.
            if (errorMessage != null) {
                ErrorMessages.MessageSnackbar(errorMessage, composer, 0)
            }
        }
    }
