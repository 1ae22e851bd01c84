package com.jalrilia.contentdetails

import androidx.compose.runtime.Composable
import app.ui.ErrorState

internal class ErrorContent(
    private val viewModel: ContentDetailsViewModel,
) : @Composable (Throwable) -> Unit {
    @Composable
    override fun invoke(
        throwable: Throwable,
    ) {
        // The app configuration is read from the view model on every composition.
        ErrorState(
            config = viewModel.appConfig,
            error = throwable,
        )
    }
}
