package app.trial.ui

import androidx.compose.runtime.Composable

class TrialContentLambda(val mode: Int, val title: String, val message: String, val flags: Int) : @Composable () -> Unit {
    /**
     * The stored flags are not read; InfoCard recomposes with the captured icon and texts.
     */
    @Composable
    override fun invoke() {
        InfoCard(mode, title, message)
    }
}
