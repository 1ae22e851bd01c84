package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.content.Context
import android.content.SharedPreferences
import com.jalrilia.equipment.EquipmentModel
import com.jalrilia.equipment.EquipmentType
import com.jalrilia.equipment.FoundDevice
import context.EquipmentContext
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.equipment3.EquipmentConnector
import equipment.EquipmentManager
import registration.ConnectionTypeMapper
import registration.EquipmentRegistrar
import app.sensor.EquipmentRepository
import app.settings.ApplicationStateHandler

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
        // context must be an EquipmentContext; any other Context throws a ClassCastException
        // before registration starts. connectionType is a raw id that ConnectionTypeMapper.fromId
        // converts.
        EquipmentRegistrar(context as EquipmentContext).register(
            device = device,
            equipmentModel = equipmentModel,
            equipmentType = equipmentType,
            connectionType = ConnectionTypeMapper.fromId(connectionType),
            equipmentConnector = EquipmentConnector(
                viewModel = this,
                onDone = {
                    onComplete()
                }
            )
        )
    }
}
