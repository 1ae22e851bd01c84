package com.jalrilia

import androidx.compose.runtime.Composer
import app.Descriptor
import app.state.ApplicationState

/**
 * Composable content that shows the error state for the given descriptor, view model and
 * application state.
 */
class MainContentLambda(
    val initializationError: Descriptor,
    val viewModel: MainViewModel,
    val uiState: ApplicationState
) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ShowErrorState(
                initializationError,
                viewModel,
                uiState,
                composer,
                576
            )
        }
    }
}
