package com.jalrilia

/**
 * Publishes the welcome value of the onboarding settings.
 */
class ProfileDataLoader(private val model: MainViewModel) {

    /**
     * Each store emission overwrites initialStateFlow with the current welcome value. This invoke
     * returns only when the store's flow completes.
     */
    suspend operator fun invoke() {
        // Collect the onboarding settings from the store
        model.onboardingSettingsStore.data.collect { onboardingSettings ->
            // Store the welcome value as the initial state
            model.mutableInitialState.value = Resource.SuccessState(
                data = onboardingSettings.welcomeState
            )
        }
    }
}
