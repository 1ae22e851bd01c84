package app

import W.U4_2
import W.X4_2
import androidx.compose.runtime.Composer
import app.state.ApplicationState

@Suppress("FunctionName")
fun ScaffoldContentLambda(scaffoldState: X4_2, mainState: ApplicationState): (Composer, Int) -> Unit =
    { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val snackbar = g0.b_2.b(composer, -1756648951, ToolbarActionsLambda(mainState))
            U4_2.b(
                scaffoldState,
                null,
                snackbar,
                composer,
                390,
                2
            )
        }
    }
