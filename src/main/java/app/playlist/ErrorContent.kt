/*
 * Composable item body that renders ErrorState for a given throwable, passing the view model's
 * errorMessage as the retry argument.
 */
package app.playlist

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.jalrilia.playlist.PlaylistViewModel
import app.ui.ErrorState

class ErrorContent(

    private val viewModel: PlaylistViewModel,
    private val error: Throwable

) {
    @Composable
    operator fun invoke(lazyItemScope: LazyGridItemScope) {
        ErrorState(
            error = error,
            onRetry = viewModel.errorMessage
        )
    }
}
