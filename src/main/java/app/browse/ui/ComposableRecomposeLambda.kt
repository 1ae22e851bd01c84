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
        // Sets the lowest change-flag bit and keeps the caller's other bits as given.
        showLoadingIndicator(changed = changed or 1)
    }
}
