package com.jalrilia.compose.screens.onboarding.sensors

import app.core.AppConfig
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler

/**
 * Forwards its dependencies to ContentViewModel; its only state is whether sensors are connected.
 */
class OnboardingAdditionalSensorStepViewModel(jalriliaContext: AppConfig,
                                              applicationStateHandler: ApplicationStateHandler,
): ContentViewModel(
    jalriliaContext = jalriliaContext,
    applicationStateHandler = applicationStateHandler
) {
    /** Read once by the step when it composes; no sensor is connected while onboarding starts. */
    val uiState = UiState()

    data class UiState(val hasDevices: Boolean = false)
}
