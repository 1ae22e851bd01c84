/*
 * Settings-store transform that returns a copy of the settings holding the view model's
 * selectedModel and the first entry of its classicTypes; a null model leaves both null.
 */
package app.onboarding.equipment

import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import screen.OnboardingSettings

class StepTwoTypeCollector(
    private val viewModel: OnboardingEquipmentStepTwoViewModel,
) {

    suspend fun emit(settings: OnboardingSettings): OnboardingSettings {
        val model = viewModel.selectedModel
        val type = model?.classicTypes?.first()
        return settings.copy(
            onboardingSelectedEquipmentModel = model,
            onboardingSelectedEquipmentType = type
        )
    }
}
