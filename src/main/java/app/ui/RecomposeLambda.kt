package app.ui

import androidx.compose.runtime.Composable

/**
 * Restart lambda that calls RankingEmptyState again; the flags it was created with are not read.
 */
class RecomposeLambda(val changed: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        RankingEmptyState()
    }
}
