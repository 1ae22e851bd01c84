/*
 * Once, when it first enters composition, sets desireIsCompleted to true in the onboarding
 * settings store owned by the view model.
 */
package onboarding

import com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel

@androidx.compose.runtime.Composable
public fun ClearOnboardingSeenEffect(viewModel: OnboardingScreenViewModel) {
    androidx.compose.runtime.LaunchedEffect(Unit) {
        viewModel.onboardingSettingsStore.updateData { it.copy(desireIsCompleted = true) }
    }
}
