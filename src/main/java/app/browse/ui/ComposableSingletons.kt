package app.browse.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    // Composable content that draws nothing.
    val `composableLambda`: @Composable () -> Unit = {}
}
