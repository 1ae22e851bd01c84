/*
 * Renders the error state for a failed equipment load, giving it the view model's owner and a
 * retry action that reloads through the same view model.
 */
package app.onboarding.equipment

import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import androidx.compose.runtime.Composer
import app.ui.ErrorState

class ErrorContentLambda(
    private val viewModel: OnboardingEquipmentStepTwoViewModel
) : (Throwable, Composer, Int) -> Unit {

    override fun invoke(error: Throwable, composer: Composer, unusedInt: Int) {
        ErrorState(
            viewModel.owner,
            error,
            RetryLoadLambda(viewModel),
            composer,
            64,
            0
        )
    }
}
