package app.ui

import androidx.compose.runtime.Composable

/**
 * Empty content composable object.
 */
object EmptyContent : @Composable () -> Unit {
    /**
     * Emits nothing; this is the block behind CachedContent.EmptyComposable.
     */
    @Composable
    override fun invoke() {}
}
