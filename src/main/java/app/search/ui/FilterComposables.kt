/*
 * Holds one prebuilt grid-item lambda that shows OptionalLabel, so every use shares the same
 * instance.
 */
package app.search.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.OptionalLabel

/**
 * Stable composable functions (no captured variables).
 */
object FilterComposables {
    val placeholderContent: @Composable LazyGridItemScope.() -> Unit = {
        OptionalLabel()
    }
}
