/*
 * Holds a multiplayer session's planning form as a StateFlow of MultiplayerPlanningState, plus a
 * shared flow of one-off Event results for the UI. The check for sessions already scheduled on the
 * same video is handed to ScheduleEventCoroutine, which reports back through a BooleanRef.
 * contentId must be assigned before anything reads it.
 */
package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

import androidx.lifecycle.viewModelScope
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.discovery.MultiplayerRepository
import app.paging.ContentViewModel
import app.sensor.CurrentProfileStore
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.properties.Delegates
import multiplayer.planning.ScheduleEventCoroutine

class MultiplayerViewModel(
    val applicationMonitoring: ApplicationMonitoring,
    val contentRepository: MultiplayerRepository,
    val sessionRepository: CurrentProfileStore,
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler
) : ContentViewModel(jalriliaContext, applicationStateHandler) {


    /**
     * Starts as the all-default planning state.
     */
    val planningStateFlow = MutableStateFlow(MultiplayerPlanningState())

    val planningStateSource = planningStateFlow.asStateFlow()

    /**
     * Reading this before it is assigned throws IllegalStateException.
     */
    var contentId: Int by Delegates.notNull()

    /**
     * This flow has no replay, so only collectors that are active when an event is emitted receive
     * it.
     */
    val eventsState = MutableSharedFlow<Event>()

    val eventsStateFlow = eventsState.asSharedFlow()

    private var fetchJob: Job? = null
    private var isScheduled: Boolean = false
    var currentSelectedSport: JalriliaSport? = null

    companion object {

        /**
         * Gives a snapshot of the current form state; it does not observe later changes.
         */
        val MultiplayerViewModel.planningState: MultiplayerPlanningState
            get() = (planningStateSource.value)

        /**
         * The work runs in viewModelScope and the caller waits for it. If the caller is cancelled,
         * only the wait stops, not the work. The result is false unless the coroutine sets the
         * ref.
         */
        suspend fun MultiplayerViewModel.checkSameVideoScheduled(): Boolean {
            // Set by the coroutine when a session is already scheduled for the same video
            val alreadyScheduled = Ref.BooleanRef()
            viewModelScope
                .async {
                    ScheduleEventCoroutine(
                        this@checkSameVideoScheduled,
                        alreadyScheduled
                    ).run()
                }
                .await()
            return alreadyScheduled.element
        }
    }

    /**
     * The assignment runs in a viewModelScope coroutine, so it is skipped once that scope is
     * cancelled. Because the state is a data class, assigning a value equal to the current one
     * emits nothing.
     */
    fun updatePlanningState(updatedState: MultiplayerPlanningState) {
        viewModelScope.launch {
            planningStateFlow.value = updatedState
        }
    }

    /**
     * These are one-off results sent through eventsState. Each wraps its payload in UiState.
     */
    sealed class Event {
        data class OnSessionScheduled(
            val data: UiState<Any>
        ) : Event()

        data class OnSameVideoAlreadyScheduledSessionsFetched(
            val data: UiState<List<MultiplayerEvent>>
        ) : Event()
    }
}
