package com.jalrilia

import androidx.compose.runtime.Composable
import app.ErrorType
import app.state.ApplicationState

/**
 * Composable content that shows the error state for the given start-up error, view model and
 * application state.
 */
class MainContentLambda(
    val initializationError: ErrorType,
    val viewModel: MainViewModel,
    val uiState: ApplicationState
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
            ShowErrorState(
                initializationError,
                viewModel,
                uiState
            )
    }
}
