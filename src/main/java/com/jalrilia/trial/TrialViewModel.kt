package com.jalrilia.trial

import androidx.datastore.core.DataStore
import androidx.lifecycle.ViewModel
import app.devicedata.UiMessage
import app.settings.ApplicationStateHandler
import app.state.ApplicationState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import screen.ApplicationSettings
import java.util.Date

/**
 * Backs the trial screens (start, end of trial, end-of-event reminder) and the campaign page. It
 * only records in the device settings when each screen was shown; whether the user may train is
 * still decided by the subscription and trial state the server sends (UserContext, TrialDays).
 */
class TrialViewModel(
    private val applicationStateHandler: ApplicationStateHandler,
    val settingsStore: DataStore<ApplicationSettings>,
) : ViewModel() {
    val uiState: StateFlow<ApplicationState> = applicationStateHandler.stateFlow

    val daysRemaining = MutableStateFlow(0)

    /**
     * Records that the start-of-trial screen was passed, so the training launcher stops showing it.
     */
    suspend fun startTrial() {
        settingsStore.updateData {
            it.copy(deviceSettings = it.deviceSettings.copy(trialStartLastDisplayedDate = Date()))
        }
    }

    fun showMessage(message: UiMessage) {
        applicationStateHandler.setPendingRequest(message)
    }
}
