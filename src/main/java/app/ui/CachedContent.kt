/*
 * Holds one shared composable lambda that draws EmptyContent, so callers can reuse it.
 */
package app.ui

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Object-based caching for reusable composables.
 */
object CachedContent {
    /**
     * Built once with a fixed key; its block renders nothing.
     */
    val EmptyComposable: ComposableLambda = composableLambdaInstance(
        key = -263790420,
        tracked = false,
        block = @androidx.compose.runtime.Composable { EmptyContent() }
    )
}
