package app.subscription

import androidx.compose.runtime.Composable

class ComposableUpdateA(
    private val changedFlagA: Int,
    private val changedFlagB: Int,
    private val callbackA: Function0<Unit>,
    private val contentA: @Composable () -> Unit,
    private val flagA: Boolean
) : @Composable () -> Unit {
    /**
     * The stored flags are not read; the plan option recomposes with the captured arguments.
     */
    @Composable
    override fun invoke() {
        PlanOption(
            selected = this.flagA,
            component = this.contentA,
            onClick = this.callbackA,
        )
    }
}
