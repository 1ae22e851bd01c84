/*
 * Handles the confirm action of the Talterix onboarding step. It checks the brand and model the
 * user typed, and either sends the pairingCode variant back to the onboarding flow or builds a
 * TalterixFoundDevice and asks the view model to connect it. The device's number comes from
 * mapping the selected machine type to an equipment type and searching the Talterix equipment
 * list. When the connection callback fires, a RegisteredDeviceGoAhead action is emitted from the
 * view model's scope.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import com.jalrilia.R
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.Equipment2.EquipmentType2
import com.jalrilia.equipment.protocol.talterix.TalterixFoundDevice
import app.onboarding3.OnboardingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import screen.OnboardingSettings
import app.sensor.MachineType
import app.ui.device.ConnexionVariant

internal class TalterixConnectAction(
    val scope: CoroutineScope,
    val viewModel: OnboardingConnexionStepTalteRixViewModel,
    val context: Context,
    val brandState: MutableState<String>,
    val modelState: MutableState<String>,
    val eventEmitter: MutableSharedFlow<OnboardingEvent>,
    val pairingCode: ConnexionVariant,
    val equipmentState: State<OnboardingSettings>,
    val busyState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val brand = brandState.value
        // A blank brand, such as "" or "  ", sends the pairingCode variant instead of connecting,
        // and busyState is left unchanged on this path; a blank model below is handled the same
        // way.
        if (brand.isBlank()) {
            scope.launch {
                eventEmitter.emit(OnboardingEvent.OnVariant(pairingCode))
            }
            return
        }
        val model = modelState.value
        if (model.isBlank()) {
            scope.launch {
                eventEmitter.emit(OnboardingEvent.OnVariant(pairingCode))
            }
            return
        }
        val state = equipmentState.value
        // All three selections must be set here; if any is null, a NullPointerException is thrown
        // before connectDevice is reached.
        val onboardingSelectedMachineType = state.onboardingSelectedMachineType!!
        val onboardingSelectedEquipmentModel = state.onboardingSelectedEquipmentModel!!
        val selectedEquipmentType = state.onboardingSelectedEquipmentType!!
        val context = this.context
        val model2viewModel = this.viewModel

        // Any machine type not listed maps to TYPE_NONE, which then matches only Talterix
        // equipments whose type is TYPE_NONE.
        val typeId =
            when (onboardingSelectedMachineType) {
                MachineType.EXERCISE_BIKE -> EquipmentType2.TYPE_BIKE
                MachineType.TREADMILL -> EquipmentType2.TYPE_TREADMILL
                MachineType.ELLIPTICAL -> EquipmentType2.TYPE_ELLIPTICAL
                MachineType.ROWING_MACHINE -> EquipmentType2.TYPE_ROWING_MACHINE
                MachineType.HOME_TRAINER -> EquipmentType2.TYPE_HOME_TRAINER
                else -> EquipmentType2.TYPE_NONE
            }

        // 31 is kept when no Talterix equipment has this machine type. There is no break, so when
        // several match, the last one wins.
        var ant = 31
        // For example, TREADMILL gives TYPE_TREADMILL, and ant takes the typeId of each matching
        // equipment in list order.
        for (v in Equipment2.getTalterixEquipments()) {
            if (v.type == typeId) {
                ant = v.typeId
            }
        }

        val foundDevice =
            TalterixFoundDevice(context.getString(R.string.equipment_bluetooth_fitness), ant)

        foundDevice.realMachineBrand = brand
        foundDevice.realMachineModel = model

        model2viewModel.connectDevice(
            context,
            foundDevice,
            onboardingSelectedEquipmentModel,
            selectedEquipmentType,
            onboardingSelectedMachineType.id
        ) {
            // The callback launches in the view model's scope and not in scope, so the emit is
            // tied to the view model's lifetime.
            model2viewModel.viewModelScope.launch {
                ConnectTalterixDeviceJob(model2viewModel, foundDevice).run()
            }
        }
        // Cleared right after connectDevice returns, not from the callback.
        busyState.value = false
    }
}
