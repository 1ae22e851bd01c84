package com.jalrilia

import androidx.compose.runtime.Composable
import app.ErrorType

/**
 * Composable content that shows the first error's action. Unlike MainContentLambda, it
 * takes no application state.
 */
class ErrorContentLambda(
    val initializationError: ErrorType,
    val viewModel: MainViewModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
            ShowFirstError(
                initializationError,
                viewModel
            )
    }
}
