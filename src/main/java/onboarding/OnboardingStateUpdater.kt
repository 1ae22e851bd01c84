package onboarding

import com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel

/**
 * Sets the completion flag in the onboarding settings store.
 */
suspend fun updateOnboardingState(viewModel: OnboardingScreenViewModel) {
    // Only profileIsCompleted changes; copy keeps every other settings field as it was.
    viewModel.onboardingSettingsStore.updateData { currentSettings ->
        currentSettings.copy(profileIsCompleted = true)
    }
}
