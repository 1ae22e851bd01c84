package com.jalrilia.compose.screens.onboarding.equipmentSteps

import androidx.datastore.core.DataStore
import app.core.AppConfig
import app.onboarding.equipment.OnboardingEquipmentStepTwoViewModel2
import screen.OnboardingSettings
import app.sensor.EquipmentRepository
import app.settings.ApplicationStateHandler

/**
 * All behaviour comes from OnboardingEquipmentStepTwoViewModel2. onboardingSettingsStore is kept
 * privately here and is not handed to the parent, which only receives the context, state handler
 * and equipment repository.
 */
class OnboardingEquipmentStepTwoViewModel(jalriliaContext: AppConfig,
                                          private val onboardingSettingsStore: DataStore<OnboardingSettings>,
                                          applicationStateHandler: ApplicationStateHandler,
                                          equipmentRepository: EquipmentRepository
) : OnboardingEquipmentStepTwoViewModel2(
    jalriliaContext = jalriliaContext,
    applicationStateHandler = applicationStateHandler,
    equipmentRepository = equipmentRepository
) {}
