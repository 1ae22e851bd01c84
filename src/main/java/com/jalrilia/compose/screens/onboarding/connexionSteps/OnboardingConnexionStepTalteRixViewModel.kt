/*
 * Extends DeviceConnectionViewModel, passing its six dependencies through, with a public resource
 * flow that screens observe as connectionActions.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.content.SharedPreferences
import app.core.AppConfig
import app.core.ApplicationMonitoring
import equipment.EquipmentManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.sensor.EquipmentRepository
import app.settings.ApplicationStateHandler

class OnboardingConnexionStepTalteRixViewModel(
    profileManager: EquipmentManager,
    applicationStateHandler: ApplicationStateHandler,
    sharedPreferences: SharedPreferences,
    equipmentRepository: EquipmentRepository,
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
) : DeviceConnectionViewModel(
    profileManager,
    applicationStateHandler,
    sharedPreferences,
    equipmentRepository,
    applicationMonitoring,
    jalriliaContext
) {

    /**
     * Default MutableSharedFlow keeps no replay, so a collector that starts after an emit never
     * sees it.
     */
    val resource: MutableSharedFlow<DeviceConnectionAction> = MutableSharedFlow()
    /**
     * The explicit SharedFlow type keeps collectors from emitting, while values sent to resource
     * still arrive here.
     */
    val connectionActions: SharedFlow<DeviceConnectionAction> = resource.asSharedFlow()

}
