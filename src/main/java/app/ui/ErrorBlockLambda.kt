/*
 * Composable callback that renders LoadingSkeleton whenever it is invoked in composition.
 */
package app.ui

import androidx.compose.runtime.Composable

class ErrorBlockLambda(private val flags: Int) {
    @Composable
    operator fun invoke() {
        LoadingSkeleton()
    }
}
