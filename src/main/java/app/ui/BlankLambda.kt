/*
 * Holds one shared composable lambda that draws nothing when called.
 */
package app.ui

import androidx.compose.runtime.Composable

internal class BlankLambda {
    companion object {
        val instance: @Composable () -> Unit = {}
    }
}
