package com.jalrilia.compose.screens.onboarding.equipmentSteps

import app.core.AppConfig
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler

/**
 * Adds nothing to ContentViewModel beyond keeping applicationStateHandler as a private property.
 */
class OnboardingEquipmentStepOneViewModel(
    jalriliaContext: AppConfig,
    private val applicationStateHandler: ApplicationStateHandler,
): ContentViewModel(
    jalriliaContext = jalriliaContext,
    applicationStateHandler = applicationStateHandler
) {

}
