/*
 * Loads the sessions already scheduled for the same content and turns the outcome into
 * OnSameVideoAlreadyScheduledSessionsFetched events. AlreadyScheduledLoader emits into a flow
 * built here. Each emitted value goes to ScheduledSessionCollector, which wraps it as a list of
 * MultiplayerEvent in Success. An exception thrown upstream goes to ScheduledSessionErrorHandler,
 * which ends the flow with an empty Success or an Error.
 */
package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

import com.jalrilia.UiState
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.api.EmptySuccessfulResponseException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import logging.AppLogger
import multiplayer.planning.AlreadyScheduledLoader

/** A coroutine body that fetches already-scheduled multiplayer sessions for the current content and publishes the result as a [MultiplayerViewModel.Event.OnSameVideoAlreadyScheduledSessionsFetched] event. */
class FetchScheduledSessionCoroutine(
    private val viewModel: MultiplayerViewModel,
) {
    suspend operator fun invoke() {
        AppLogger.logger.tag("GetAlreadyScheduledSession")
        AppLogger.logger.debug("The contentId is ${viewModel.contentId}")

        // The flow is cold, so loading starts only when collect runs below.
        val eventFlow = flow<Any?> { AlreadyScheduledLoader(viewModel).load(this) }

        // catch only sees exceptions from the loader upstream. An exception thrown by the
        // collector while it emits the event is not handled here.
        eventFlow.catch(ScheduledSessionErrorHandler(viewModel))
            .collect(ScheduledSessionCollector(viewModel))
    }

    class ScheduledSessionCollector(private val viewModel: MultiplayerViewModel) :
        FlowCollector<Any?> {
        @Suppress("UNCHECKED_CAST")
        override suspend fun emit(value: Any?) {
            viewModel.eventsState.emit(MultiplayerViewModel.Event.OnSameVideoAlreadyScheduledSessionsFetched(UiState.Success(value as List<MultiplayerEvent>)))
        }
    }

    /** An empty successful response is reported as an empty list, any other failure as an error. */
    class ScheduledSessionErrorHandler(private val viewModel: MultiplayerViewModel) :
        suspend (FlowCollector<Any?>, Throwable) -> Unit {
        override suspend fun invoke(collector: FlowCollector<Any?>, e: Throwable) {
            if (e is EmptySuccessfulResponseException) {
                viewModel.eventsState.emit(MultiplayerViewModel.Event.OnSameVideoAlreadyScheduledSessionsFetched(UiState.Success(emptyList())))
            } else {
                viewModel.eventsState.emit(MultiplayerViewModel.Event.OnSameVideoAlreadyScheduledSessionsFetched(UiState.Error(e)))
            }
        }
    }

}
