package app.trial.ui

import androidx.compose.runtime.Composable

class TrialSectionLambda(val state: Int, val changedFlags: Int) : @Composable () -> Unit {
    /**
     * The stored changedFlags are not read; TrialFooter recomposes with the captured days left.
     */
    @Composable
    override fun invoke() {
        TrialFooter(state)
    }
}
