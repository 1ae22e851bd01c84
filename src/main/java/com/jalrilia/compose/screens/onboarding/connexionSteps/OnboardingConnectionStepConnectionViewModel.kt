/*
 * Gives the onboarding connection step its own view model type by passing its five dependencies,
 * unchanged, to EquipmentConnectionViewModel; it adds no members.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.content.SharedPreferences
import app.equipment3.EquipmentConnectionViewModel
import app.core.AppConfig
import app.data.db.JalriliaProfileDao
import equipment.EquipmentManager
import app.settings.ApplicationStateHandler

/**
 * Arguments go to the superclass by position, so their order must follow its constructor.
 */
class OnboardingConnectionStepConnectionViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    jalriliaProfileDao: JalriliaProfileDao,
    sharedPreferences: SharedPreferences,
    profileManager: EquipmentManager
) : EquipmentConnectionViewModel(
    jalriliaContext,
    applicationStateHandler,
    jalriliaProfileDao,
    sharedPreferences,
    profileManager
)
