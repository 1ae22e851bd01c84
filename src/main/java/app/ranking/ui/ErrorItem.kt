/*
 * Draws the error state for a throwable, using the ranking view model's app configuration.
 */
package app.ranking.ui

import androidx.compose.runtime.Composable
import app.ui.ErrorState
import com.jalrilia.ranking.RankViewModel

internal class ErrorItem(
    private val viewModel: RankViewModel,
    private val error: Throwable,
) {
    @Composable
    operator fun invoke() {
        ErrorState(viewModel.appConfig, error)
    }
}
