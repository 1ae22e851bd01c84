/*
 * Turns an equipment reload into a plain callback by launching it on the view model's scope.
 */
package app.onboarding.equipment

import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class RetryLoadLambda(
    private val viewModel: OnboardingEquipmentStepTwoViewModel
) : () -> Unit {

    override fun invoke() {
        // Each call launches a separate coroutine, and viewModelScope cancels it when the view
        // model is cleared.
        viewModel.viewModelScope.launch {
            viewModel.loadEquipment()
        }
    }
}
