/*
 * Writes the step-two selected model and its type into the settings store through
 * StepTwoTypeCollector.
 */
package app.onboarding.equipment

import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel

class StepTwoCollectEffect(
    private val viewModel: OnboardingEquipmentStepTwoViewModel,
) {

    suspend fun invoke() {
        viewModel.settingsStore.updateData(StepTwoTypeCollector(viewModel)::emit)
    }
}
