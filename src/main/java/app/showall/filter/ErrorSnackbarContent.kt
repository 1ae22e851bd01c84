package app.showall.filter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jalrilia.showall.ShowAllViewModel
import app.ui.ErrorState

/**
 * Holds a single error per instance. It is shown through ErrorState with the view model's app
 * config.
 */
class ErrorSnackbarContent(
    private val viewModel: ShowAllViewModel,
    private val error: Throwable
) {

    @Composable
    operator fun invoke(p1: LazyItemScope) {
        ErrorState(viewModel.jalriliaContext, error)
    }
}
