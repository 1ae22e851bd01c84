/*
 * Keeps one shared empty composable lambda, so calling it draws no content.
 */
package app.ui

import androidx.compose.runtime.Composable

internal class EmptyLayoutLambda {
    companion object {
        val instance: @Composable () -> Unit = {}
    }
}
