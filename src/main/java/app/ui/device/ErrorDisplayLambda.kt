/*
 * Passes the given throwable to ErrorState, with null as its first argument.
 */
package app.ui.device

import androidx.compose.runtime.Composable
import app.ui.ErrorState

object ErrorDisplayLambda {
    @Composable
    operator fun invoke(throwable: Throwable) {
        ErrorState(null, throwable)
    }
}
