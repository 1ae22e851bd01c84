/*
 * Holds one shared composable lambda that draws nothing when invoked.
 */
package app.ui

import androidx.compose.runtime.Composable

internal class ThemeContentLambda {
    companion object {
        val instance: @Composable () -> Unit = {}
    }
}
