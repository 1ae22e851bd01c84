package app.multiplayer.ui

import androidx.compose.runtime.Composable
import app.challenge.ui2.EmptyState

class FlagsForwardLambda(private val flags: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Rebuilds EmptyState on recomposition; the captured flags are not read.
        EmptyState()
    }
}
