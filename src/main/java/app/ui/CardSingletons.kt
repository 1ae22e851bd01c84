package app.ui

import androidx.compose.runtime.Composable

/** Shared content lambdas of the card components. */
object CardSingletons {
    /** Content of [CardSurface]: the round surface shows its colour alone. */
    val surfaceContent: @Composable () -> Unit = {}
}
