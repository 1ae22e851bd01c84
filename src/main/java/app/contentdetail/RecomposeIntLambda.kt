package app.contentdetail

import androidx.compose.runtime.Composable

/** Composable re-invoker for a component without parameters. */
class RecomposeIntLambda {
    /**
     * Captures nothing, so every invocation renders the same vertical spacer.
     */
    @Composable
    operator fun invoke() {
        VerticalSpacer()
    }
}
