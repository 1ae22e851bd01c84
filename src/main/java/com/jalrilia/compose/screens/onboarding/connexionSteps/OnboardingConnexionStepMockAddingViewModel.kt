/*
 * Extends DeviceConnectionViewModel with a shared flow of DeviceConnectionAction values: producers
 * such as MockAddingContinuation emit into resource, and screens collect connectionActions, a
 * read-only view of the same flow.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.content.SharedPreferences
import app.core.AppConfig
import app.core.ApplicationMonitoring
import equipment.EquipmentManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.sensor.EquipmentRepository
import app.settings.ApplicationStateHandler

class OnboardingConnexionStepMockAddingViewModel(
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
     * Built with no replay and no buffer: emit suspends until every current collector has taken
     * the value, and a value emitted when nobody collects is lost.
     */
    val resource: MutableSharedFlow<DeviceConnectionAction> = MutableSharedFlow()
    /**
     * Read-only view of resource for collectors.
     */
    val connectionActions = resource.asSharedFlow()

}
