package app.playlist.form

import F.Q_2
import F.T_2

class FooterLambda(val scope: T_2) : () -> Unit {
    override fun invoke() {
        // Runs through UiState.onLoading, called with false, in TrainingGridContent.
        Q_2.a(scope, ItemTypeLambda, TrainingComposables.footerContent, 5)
    }
}
