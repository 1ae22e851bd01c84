/*
 * Checks that a date and an hour are chosen before scheduling, then reports the outcome on the
 * view model's event stream. If either is missing, it flags the missing fields in the planning
 * state, shows a localized message and emits an idle result. Otherwise it stores the result of
 * checkSameVideoScheduled in the shared alreadyScheduled reference, so the caller can read it
 * after invoke returns. A true result emits success and resets the planning state, and a false
 * result emits an error.
 */
package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

import android.content.Context
import com.jalrilia.UiState
import com.jalrilia.contentdetails.R
import kotlin.jvm.internal.Ref
import logging.AppLogger
import app.devicedata.ErrorMessages
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerViewModel.Companion.checkSameVideoScheduled
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerViewModel.Companion.planningState

/** Validates the selected date and time, then schedules the session and emits the outcome as a [MultiplayerViewModel.Event.OnSessionScheduled] event. */
class CheckScheduledSessionCoroutine(
    private val viewModel: MultiplayerViewModel,
    private val context: Context,
    private val alreadyScheduled: Ref.BooleanRef,
) {
    suspend operator fun invoke() {
        val state = viewModel.planningState
        val isDateSelected = state.selectedDate != null
        val isTimeSelected = state.selectedHour != null
        // Both flags are set in one copy. For example, no date with an hour chosen gives
        // showDateError true and showTimeError false.
        if (!isDateSelected || !isTimeSelected) {
            viewModel.updatePlanningState(
                viewModel.planningState.copy(
                    showDateError = !isDateSelected,
                    showTimeError = !isTimeSelected
                )
            )
            val errorMessage = context.getString(R.string.multiplayer_date_and_time_required)
            val resolvedMessage = ErrorMessages.fromText(errorMessage)
            viewModel.showMessage(resolvedMessage)
            // Every path through invoke emits exactly one OnSessionScheduled event, so listeners
            // always get an answer.
            viewModel.eventsState.emit(MultiplayerViewModel.Event.OnSessionScheduled(UiState.Idle))
            return
        }

        alreadyScheduled.element = viewModel.checkSameVideoScheduled()

        AppLogger.logger.debug("The result is ${alreadyScheduled.element}")
        if (alreadyScheduled.element) {
            // Planning state goes back to defaults only on success. The error branch keeps the
            // user's choices.
            viewModel.updatePlanningState(MultiplayerPlanningState())
            viewModel.eventsState.emit(MultiplayerViewModel.Event.OnSessionScheduled(UiState.Success(alreadyScheduled.element)))
        } else {
            viewModel.eventsState.emit(MultiplayerViewModel.Event.OnSessionScheduled(UiState.Error(Exception())))
        }
    }
}
