/*
 * Shows a loading onboarding step and, once, builds a mock FoundDevice from the selected machine
 * type, equipment model and equipment type. It then connects that device through the view model
 * and emits Memorize and OnFinish events. When the connection completes, MockAddingContinuation
 * runs in the view model's scope.
 */
package app.equipment3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.equipment.equipment.R
import app.onboarding3.OnboardingEvent
import app.onboarding.OnboardingStepLayout
import app.ui.device.DiscoveredDevice
import com.jalrilia.compose.screens.onboarding.connexionSteps.MockAddingContinuation
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepMockAddingViewModel
import com.jalrilia.equipment.Equipment2
import com.jalrilia.equipment.FoundDevice
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import screen.OnboardingSettingsStore

@Composable
fun MockAddingContent(
    title: Int = R.string.mock_equipment,
    isStepVisible: Boolean = true,
    eventEmitter: MutableSharedFlow<OnboardingEvent>,
    model: OnboardingConnexionStepMockAddingViewModel = hiltViewModel(),
) {
    // rememberUpdatedState lets the LaunchedEffect below read the latest settings even though the
    // effect does not restart when they change.
    val profileSettings by rememberUpdatedState(OnboardingSettingsStore.dataStore.current)

    val context = LocalContext.current

    // Next and skip are disabled or no-ops, so this step can only end through the OnFinish event
    // emitted below.
    OnboardingStepLayout(
        titleRes = R.string.mock_devices,
        labelRes = title,
        showLoader = true,
        isNextEnabled = false,
        showSkip = false,
        onNext = {},
        onSkip = {},
        icon = {},
        content = {}
    )

    // With the key Unit, the effect runs once each time the composable enters composition.
    LaunchedEffect(Unit) {

        // The !! assertions throw inside the effect if any of these three selections is missing,
        // so earlier steps must have set all of them.
        val machineType = profileSettings.onboardingSelectedMachineType!!
        val equipmentModel = profileSettings.onboardingSelectedEquipmentModel!!
        val equipmentType = profileSettings.onboardingSelectedEquipmentType!!

        FoundDevice(
            "",
            equipmentModel.name,
            Equipment2.ConnectionTransport.MOCK,
            0,
            equipmentModel.id.toString(),
            1,
            false,
            "",
            "",
            2
        ).apply {
            // Category code by machine type ordinal.
            signalStrength = when (machineType.ordinal) {
                // Example: machine type ordinal 2 gives 106, and ordinals 0 and 1 both give 105.
                // Any ordinal above 4 gives 0.
                0, 1 -> 105
                2 -> 106
                3 -> 107
                4 -> 108
                else -> 0
            }
        }.also {
            // The events below are emitted as soon as connectDevice returns, independently of when
            // onComplete fires.
            model.connectDevice(
                context,
                it,
                equipmentModel,
                equipmentType,
                machineType.id,
                onComplete = {
                    model.viewModelScope.launch {
                        // Launching in viewModelScope lets the continuation outlive this
                        // composable, which may leave composition after OnFinish.
                        MockAddingContinuation(model, it)
                    }
                }
            )

            // Memorize is emitted before OnFinish, so collectors see the device before the step
            // ends.
            eventEmitter.emit(
                OnboardingEvent.Memorize(
                    DiscoveredDevice(
                        isDiscoveredDeviceOpticalDevice = true,
                        foundDevice = it
                    )
                )
            )

            eventEmitter.emit(OnboardingEvent.OnFinish)
        }
    }
}
