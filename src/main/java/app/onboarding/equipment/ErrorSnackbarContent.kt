/*
 * Wraps the shared ErrorState view as a composable that takes a throwable. It passes along the
 * view model's applicationStateHandler, so callers need only supply the error.
 */
package app.onboarding.equipment

import androidx.compose.runtime.Composable
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import app.ui.ErrorState

/**
 * Shows the error view for the given throwable.
 */
internal class ErrorSnackbarContent(
    private val viewModel: OnboardingEquipmentStepTwoViewModel
) : @Composable (Throwable) -> Unit {

    @Composable
    override fun invoke(throwable: Throwable) {
        ErrorState(viewModel.applicationStateHandler, throwable)
    }
}
