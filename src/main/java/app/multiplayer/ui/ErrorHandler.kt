/*
 * Sends any caught Throwable to ErrorReporter together with the view model's dataState; the
 * collector argument is ignored, so nothing is emitted downstream.
 */
package app.multiplayer.ui

import app.errors.ErrorReporter
import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.challenge.multiplayer.MultiplayerDetailsViewModel

class ErrorHandler constructor(
    private val viewModel: MultiplayerDetailsViewModel
) : suspend (FlowCollector<*>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<*>,
        error: Throwable
    ) {
        ErrorReporter.report(error, viewModel.dataState)
    }
}
