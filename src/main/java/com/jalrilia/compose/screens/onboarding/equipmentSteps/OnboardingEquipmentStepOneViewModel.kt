package com.jalrilia.compose.screens.onboarding.equipmentSteps

import app.core.AppConfig
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler

/**
 * Adds to ContentViewModel the device info and application state that the step's effect reads.
 */
class OnboardingEquipmentStepOneViewModel(
    jalriliaContext: AppConfig,
    val applicationStateHandler: ApplicationStateHandler,
): ContentViewModel(
    jalriliaContext = jalriliaContext,
    applicationStateHandler = applicationStateHandler
) {

    /** The app configuration, which gives the device type and the feature switches. */
    val deviceInfo: AppConfig get() = appConfig

    /** The application state handler that an embedded equipment reports to. */
    val appState: ApplicationStateHandler get() = applicationStateHandler
}
