/*
 * Keeps one shared composable lambda that emits nothing when called.
 */
package app.ui

import androidx.compose.runtime.Composable

internal class EmptyContentLambda {
    companion object {
        val instance: @Composable () -> Unit = {}
    }
}
