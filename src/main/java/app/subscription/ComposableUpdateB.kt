package app.subscription

import androidx.compose.runtime.Composable

class ComposableUpdateB(
    private val changedFlagC: Int,
    private val changedFlagD: Int,
    private val callbackB: Function0<Unit>,
    private val contentB: @Composable () -> Unit,
    private val flagB: Boolean
) : @Composable () -> Unit {
    /**
     * The stored flags are not read; the promo plan option recomposes with the captured arguments.
     */
    @Composable
    override fun invoke() {
        PromoPlanOption(
            selected = this.flagB,
            component = this.contentB,
            onClick = this.callbackB
        )
    }
}
