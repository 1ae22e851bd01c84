/*
 * Handles a device pick during onboarding discovery: onEvent gives the request's device, context
 * and connection string to a DeviceChecker, together with a ServiceDiscoveryCallback bound to this
 * view model and that request. The callback later casts the request to
 * OnboardingDiscoverySelectedDevice, so a DeviceSelected event needs a request of that nested
 * type, which carries brand and model.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.content.Context
import android.content.SharedPreferences
import app.equipment.check.DeviceChecker
import com.jalrilia.equipment.EquipmentModel
import com.jalrilia.equipment.EquipmentType
import com.jalrilia.equipment.FoundDevice
import app.core.AppConfig
import app.core.ApplicationMonitoring
import equipment.EquipmentManager
import app.sensor.EquipmentRepository
import app.settings.ApplicationStateHandler

open class OnboardingConnexionStepEquipmentDiscoveryHelperViewModel(
    profileManager: EquipmentManager,
    applicationStateHandler: ApplicationStateHandler,
    sharedPreferences: SharedPreferences,
    equipmentRepository: EquipmentRepository,
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig
) : EquipmentDiscoveryHelperViewModel(profileManager, applicationStateHandler, sharedPreferences, equipmentRepository, applicationMonitoring, jalriliaContext) {

    /**
     * A picked device is checked first; ServiceDiscoveryCallback registers it when compatible.
     */
    fun onEvent(event: Event) {
        // The DeviceChecker is not kept; its result reaches this view model through the
        // ServiceDiscoveryCallback.
        when (event) {
            is Event.DeviceSelected -> DeviceChecker(
                event.request.foundDevice,
                event.request.context,
                event.request.foundDevice.connectionString,
                ServiceDiscoveryCallback(this, event.request)
            )
        }
    }

    /**
     * ServiceDiscoveryCallback reads both extra fields, and turns equipmentModel.machineType into
     * the connection type.
     */
    data class OnboardingDiscoverySelectedDevice(
        override val context: Context,
        override val foundDevice: FoundDevice,
        val equipmentBrand: EquipmentModel,
        val equipmentModel: EquipmentType
    ) : EquipmentDiscoveryHelperViewModel.ConnectionRequest(context, foundDevice)
}
