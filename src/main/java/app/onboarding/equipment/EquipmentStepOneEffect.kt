package app.onboarding.equipment

import fe.Feature
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepOneViewModel
import app.equipment3.EquipmentConnectionState
import equipment.EmbeddedEquipmentManager
import kotlinx.coroutines.flow.MutableSharedFlow
import app.onboarding3.OnboardingEvent
import app.sensor.MachineType

/**
 * Handles side-effect calculations for [OnboardingEquipmentStepOneViewModel]
 *
 * @receiver the view model for the step
 * @param equipments the equipment type selected
 * @param equipmentConnectionState the connected state repository
 * @param events emit event to the subscribers
 */
suspend fun OnboardingEquipmentStepOneViewModel.EquipmentStepOneEffect(
    equipments: List<Pair<String, Boolean>>,
    equipmentConnectionState: EquipmentConnectionState,
    events: MutableSharedFlow<OnboardingEvent>
) {
    // Both branches end with OnFinish; only the else branch emits a machine type first.
    return if (Feature.EMBEDDED_EQUIPMENT.isEnabled(jalriliaContext, null)) {
        // Only the first selection's key is read; an empty list throws NoSuchElementException.
        EmbeddedEquipmentManager(
            type = jalriliaContext.flavorType,
            applicationName = equipments.first().first,
            context = null,
            currentEquipmentConnectionState = equipmentConnectionState,
            stateHandler = applicationStateHandler
        )
        events.emit(OnboardingEvent.OnFinish)
    } else {
        val machineType = MachineType.fromKey(equipments.first().first)
        // Emitted before OnFinish so subscribers receive the machine type first.
        events.emit(OnboardingEvent.Memorize(machineType))
        events.emit(OnboardingEvent.OnFinish)
    }
}
