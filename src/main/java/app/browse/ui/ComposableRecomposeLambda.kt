package app.browse.ui

import androidx.compose.runtime.Composable

/**
 * Recomposes the loading indicator with the given change flags.
 */
class ComposableRecomposeLambda(
    private val changed: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        showLoadingIndicator()
    }
}
