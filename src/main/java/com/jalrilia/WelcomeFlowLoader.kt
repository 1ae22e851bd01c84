package com.jalrilia

import app.core.DeviceType2
import fe.Feature
import app.AdvertisementAnalyticsEvent

/**
 * A flow that loads the welcome screen state.
 *
 * @property model The [MainViewModel] instance.
 */
class WelcomeFlowLoader(private val model: MainViewModel) {

    /**
     * Invokes the flow to load the welcome screen state.
     */
    suspend operator fun invoke() {
        // Every emission from the store re-evaluates the rule and sets WELCOME again. This invoke
        // returns only when the store's flow completes.
        model.onboardingSettingsStore.data.collect { onboardingSettings ->
            // Retrieves the welcome state from the onboarding settings store.
            val onboarded = onboardingSettings.welcomeState.isDisplay

            // FailureState is set only when all three hold. A completed welcome, the JALRILIA_TV
            // flavor or an enabled WELCOME_SCREEN check each lead to SuccessState(true).
            when {
                // Checks if the welcome screen has not been displayed, the flavor type is not JALRILIA_TV
                // and the welcome screen is not enabled for this configuration.
                onboarded.not() &&
                        model.jalriliaContext.flavorType != DeviceType2.JALRILIA_TV &&
                        Feature.WELCOME_SCREEN.isEnabled(model.jalriliaContext, null)
                    .not() -> {
                    model.applicationStateHandler.addCheckpoint(
                        AdvertisementAnalyticsEvent.WELCOME,
                        Resource.FailureState(
                            exception = Throwable("Not Display Welcome")
                        )
                    )
                }

                else -> {
                    // Sets the application state to success, indicating that the welcome screen should be displayed.
                    model.applicationStateHandler.addCheckpoint(
                        AdvertisementAnalyticsEvent.WELCOME,
                        Resource.SuccessState(data = true)
                    )
                }
            }
        }
    }
}
