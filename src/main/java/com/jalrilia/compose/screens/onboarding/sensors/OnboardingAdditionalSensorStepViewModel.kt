package com.jalrilia.compose.screens.onboarding.sensors

import app.core.AppConfig
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler

/**
 * Only forwards its dependencies to ContentViewModel and declares no state of its own.
 */
class OnboardingAdditionalSensorStepViewModel(jalriliaContext: AppConfig,
                                              applicationStateHandler: ApplicationStateHandler,
): ContentViewModel(
    jalriliaContext = jalriliaContext,
    applicationStateHandler = applicationStateHandler
) {}
