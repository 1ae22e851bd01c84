/*
 * Receives each new device list as string-flag pairs and writes it into shared Compose state. On
 * the JALRILIA_TV flavor, the first list also starts FindSelectedDeviceAction in the given
 * coroutine scope. That action gets the discovery state, the stored list, the found-device
 * callback, the view model and the context.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalrilia.equipment.FoundDevice
import app.core.DeviceType2
import app.equipment3.EquipmentDiscoveryState
import app.equipment3.FindSelectedDeviceAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeviceListHandler(
    private val connexion: EquipmentDiscoveryHelperViewModel,
    private val scope: CoroutineScope,
    private val context: Context,
    private val devicesState: MutableState<List<Pair<String, Boolean>>>,
    private val tvSetupStarted: MutableState<Boolean>,
    private val sessionState: State<EquipmentDiscoveryState>,
    private val onDeviceFound: (FoundDevice) -> Unit,
) : (List<Pair<String, Boolean>>) -> Unit {

    override fun invoke(devices: List<Pair<String, Boolean>>) {
        // The list is stored first, so the action launched below reads this same list back through
        // devicesState.
        devicesState.value = devices

        // On Jalrilia TV the selected device lookup is started only once
        if (connexion.buildConfig.flavorType == DeviceType2.JALRILIA_TV) {
            // tvSetupStarted is set before the launch, so later lists never start a second lookup,
            // even while the first is still running; nothing here resets it.
            if (!tvSetupStarted.value) {
                tvSetupStarted.value = true
                // Running the action in a coroutine lets invoke return at once; session and list
                // values are read when the coroutine begins.
                scope.launch {
                    FindSelectedDeviceAction(
                        sessionState.value,
                        devicesState.value,
                        onDeviceFound,
                        connexion,
                        context
                    ).run()
                }
            }
        }
    }
}
