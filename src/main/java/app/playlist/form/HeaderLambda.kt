package app.playlist.form

import F.Q_2
import F.T_2

class HeaderLambda(val scope: T_2) : () -> Unit {
    override fun invoke() {
        // Runs only through UiState.onEmpty in TrainingGridContent, paired with headerContent.
        Q_2.a(scope, ItemIdLambda, TrainingComposables.headerContent, 5)
    }
}
