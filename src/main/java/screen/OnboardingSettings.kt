/*
 * Holds onboarding progress as one immutable value: the current step, the machine, equipment and
 * device choices made so far, the saved step back stack and completion flags. Every field has a
 * default, so OnboardingSettings() is the empty starting state.
 */
package screen

import app.onboarding3.StepState
import app.sensor.MachineType
import app.training.ui.WelcomeState
import app.ui.device.DiscoveredDevice
import com.jalrilia.equipment.EquipmentModel
import com.jalrilia.equipment.EquipmentType

data class OnboardingSettings(
    val onboardingCurrentStep: StepState? = null,
    val onboardingSelectedMachineType: MachineType? = null,
    val onboardingSelectedEquipmentModel: EquipmentModel? = null,
    val onboardingDiscoveredDevice: DiscoveredDevice? = null,
    val onboardingSelectedEquipmentType: EquipmentType? = null,
    val onboardingSavedBackStack: List<StepState> = emptyList(),
    val isOnboardingCompleted: Boolean = false,
    val welcomeState: WelcomeState = WelcomeState(),
    val desireIsCompleted: Boolean = false,
    val profileIsCompleted: Boolean = false,
    val doNotShowOnboardingOnStartup: Boolean = false
)
