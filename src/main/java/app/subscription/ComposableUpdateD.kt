package app.subscription

import androidx.compose.runtime.Composable

class ComposableUpdateD(
    private val callbackD: Function0<Unit>,
    private val changedFlagF: Int,
    private val changedFlagG: Int
) : @Composable () -> Unit {
    /**
     * The stored flags are not read; the dialog recomposes with the captured dismiss action.
     */
    @Composable
    override fun invoke() {
        DismissableDialog(
            onDismiss = this.callbackD
        )
    }
}
