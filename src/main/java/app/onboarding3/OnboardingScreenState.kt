package app.onboarding3

import screen.OnboardingSettings

/**
 * Data class to hold the onboarding screen state.
 */
data class OnboardingScreenState(
    val activeContent: StepState = StepState(),
    val contents: MutableMap<Int, Int> = mutableMapOf(),
    val onboardingSettings: OnboardingSettings = OnboardingSettings()
)
