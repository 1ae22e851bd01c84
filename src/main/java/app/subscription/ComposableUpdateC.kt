package app.subscription

import androidx.compose.runtime.Composable

class ComposableUpdateC(private val changedFlagE: Int) : @Composable () -> Unit {
    /**
     * The stored flag is not read; the subscription content recomposes.
     */
    @Composable
    override fun invoke() {
        SubscriptionContent()
    }
}
