/*
 * Receives the DeviceChecker result for a device picked during onboarding discovery. When
 * compatible, it registers the request's device through ConnectionRegistrar, with a connection
 * type taken from the equipment model's machineType and an EquipmentConnector whose callback emits
 * GoAheadAction. When incompatible, it logs and posts an error message to the view model.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import com.jalrilia.compose.R
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.material3.SnackbarDuration
import androidx.lifecycle.viewModelScope
import app.equipment.check.DeviceChecker
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepEquipmentDiscoveryHelperViewModel.OnboardingDiscoverySelectedDevice
import com.jalrilia.equipment.FoundDevice
import app.equipment3.EquipmentConnector
import app.devicedata.MessageLevel
import app.devicedata.UiMessage
import kotlinx.coroutines.launch
import registration.ConnectionRegistrar
import registration.ConnectionTypes

class ServiceDiscoveryCallback(
    private val viewModel: OnboardingConnexionStepEquipmentDiscoveryHelperViewModel,
    private val selection: EquipmentDiscoveryHelperViewModel.ConnectionRequest
) : DeviceChecker.CheckCallback {

    override fun onCompatible(foundDevice: FoundDevice) {
        // selection.context must be a ComponentActivity and selection an
        // OnboardingDiscoverySelectedDevice, or these casts throw ClassCastException; after the
        // second cast, selection is smart-cast, so equipmentModel is read without another cast.
        ConnectionRegistrar(selection.context as ComponentActivity)
            .register(
                selection.foundDevice,
                (selection as OnboardingDiscoverySelectedDevice).equipmentBrand,
                selection.equipmentModel,
                ConnectionTypes.of(selection.equipmentModel.machineType.toInt()),
                EquipmentConnector(
                    viewModel
                ) {
                    // viewModelScope ties the emit to the view model, so it is cancelled when the
                    // view model is cleared.
                    viewModel.viewModelScope.launch {
                        emitDeviceSelected(viewModel, selection)
                    }
                })
    }

    override fun onIncompatible(foundDevice: FoundDevice) {
        Log.e("JalriliaDeviceChecker", "Service not Found. Wrong device!")
        // Long duration keeps the unknown-device message on screen longer than a short snackbar.
        viewModel.onAppStateChanged(
            UiMessage(
                level = MessageLevel.ERROR,
                messageResId = R.string.unknown_device_pairing_message,
                duration = SnackbarDuration.Long
            )
        )
    }

}
