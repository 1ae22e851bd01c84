/*
 * Marks the onboarding welcome state as displayed in the settings store, then records the WELCOME
 * checkpoint as successful with true.
 */
package com.jalrilia

import app.AdvertisementAnalyticsEvent
import app.training.ui.WelcomeState

class WelcomeTask(private val viewModel: MainViewModel) {

    suspend fun run() {
        // copy keeps the other onboarding settings unchanged.
        viewModel.onboardingSettingsStore.updateData { settings ->
            settings.copy(
                welcomeState = WelcomeState(
                    isDisplay = true
                )
            )
        }

        viewModel.applicationStateHandler.addCheckpoint(AdvertisementAnalyticsEvent.WELCOME, UiState.Success(true))
    }
}
