/*
 * Holds two shared composable lambdas: the step content for the inner slot, and a column layout
 * that embeds that content.
 */
package app.equipment3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object StepComposables {
    @JvmField
    val stepContentComposable: @Composable () -> Unit = {
        StepContentComposable()
    }

    @JvmField
    val stepLayoutComposable: @Composable ColumnScope.() -> Unit = {
        StepStandardLayoutComposable()
    }
}
