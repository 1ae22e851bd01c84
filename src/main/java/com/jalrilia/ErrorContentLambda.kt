package com.jalrilia

import androidx.compose.runtime.Composer
import app.Descriptor

/**
 * Composable content that shows the first error for the descriptor. Unlike MainContentLambda, it
 * takes no application state.
 */
class ErrorContentLambda(
    val initializationError: Descriptor,
    val viewModel: MainViewModel
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ShowFirstError(
                initializationError,
                viewModel,
                composer,
                64
            )
        }
    }
}
