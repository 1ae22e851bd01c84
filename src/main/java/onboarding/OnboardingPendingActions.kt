package onboarding

import com.jalrilia.compose.screens.onboarding.OnboardingManagerViewModel

/** The deferred finish: stores the active step and the backstack, so onboarding resumes there. */
suspend fun OnboardingStateCollector(model: OnboardingManagerViewModel) {
    model.onboardingSettingsStore.updateData {
        it.copy(onboardingCurrentStep = model.state.activeContent, onboardingSavedBackStack = model.backstack.toList())
    }
}

/** The deferred skip: marks onboarding as completed. */
suspend fun OnboardingFlagCollector(model: OnboardingManagerViewModel) {
    model.onboardingSettingsStore.updateData { it.copy(isOnboardingCompleted = true) }
}
