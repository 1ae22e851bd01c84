/*
 * Adds device registration on top of the discovery view model. connectDevice builds a
 * ConnectionRegistrar for the given context and hands it the found device, its model and type, the
 * converted connection type and an EquipmentConnector. The connector gets this view model plus a
 * callback that only forwards to onComplete, so the caller learns of completion through that
 * callback, not through a return value. All constructor arguments pass straight to
 * EquipmentDiscoveryHelperViewModel, so discovery state, the action flow and the listener
 * callbacks come from there unchanged. A new registrar and connector are created on every call,
 * and nothing is kept between calls.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.content.Context
import android.content.SharedPreferences
import com.jalrilia.equipment.EquipmentModel
import com.jalrilia.equipment.EquipmentType
import com.jalrilia.equipment.FoundDevice
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.equipment3.EquipmentConnector
import equipment.EquipmentManager
import registration.ConnectionRegistrar
import registration.ConnectionTypes
import app.sensor.EquipmentRepository
import app.settings.ApplicationStateHandler

/**
 * Abstract, so a concrete screen view model must subclass it; it adds no state of its own.
 */
abstract class DeviceConnectionViewModel(
    profileManager: EquipmentManager,
    applicationStateHandler: ApplicationStateHandler,
    sharedPreferences: SharedPreferences,
    equipmentRepository: EquipmentRepository,
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig
) : EquipmentDiscoveryHelperViewModel(
    profileManager,
    applicationStateHandler,
    sharedPreferences,
    equipmentRepository,
    applicationMonitoring,
    jalriliaContext
) {

    /**
     * The only case, RegisteredDeviceGoAhead, carries the FoundDevice that was registered.
     */
    sealed class DeviceConnectionAction {
        data class RegisteredDeviceGoAhead(val registeredDevice: FoundDevice) :
            DeviceConnectionAction()
    }

    /**
     * Registers the found device and connects it. onComplete is handed to an EquipmentConnector
     * bound to this view model.
     */
    fun connectDevice(
        context: Context,
        device: FoundDevice,
        equipmentModel: EquipmentModel,
        equipmentType: EquipmentType,
        connectionType: Int,
        onComplete: () -> Unit
    ) {
        // connectionType is a raw machine type number that ConnectionTypes.of converts.
        ConnectionRegistrar(context).register(
            device = device,
            equipmentModel = equipmentModel,
            equipmentType = equipmentType,
            connectionType = ConnectionTypes.of(connectionType),
            equipmentConnector = EquipmentConnector(
                viewModel = this,
                onDone = {
                    onComplete()
                }
            )
        )
    }
}
