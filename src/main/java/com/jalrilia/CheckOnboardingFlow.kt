/*
 * Reads the onboarding settings and records the result as CHECK_ON_BOARDING checkpoints on the
 * view model's application state handler. It records Idle when collection starts and Success with
 * the settings when onboarding is completed. It records Error when onboarding is not completed or
 * when the settings flow throws.
 */
package com.jalrilia

import app.AdvertisementAnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

suspend fun CoroutineScope.checkOnboardingFlow(viewModel: MainViewModel) {
    // collect suspends this function until the settings flow completes or throws, and every
    // emitted settings value adds one more checkpoint.
    viewModel.onboardingSettingsStore.data
        .onStart {
            viewModel.applicationStateHandler.addCheckpoint(
                checkpoint = AdvertisementAnalyticsEvent.CHECK_ON_BOARDING,
                resource = Resource.Idle
            )
        }
        .catch { cause: Throwable ->
            viewModel.applicationStateHandler.addCheckpoint(
                checkpoint = AdvertisementAnalyticsEvent.CHECK_ON_BOARDING,
                resource = Resource.Error(cause)
            )
        }
        .collect { settings ->
            if (settings.isOnboardingCompleted) {
                viewModel.applicationStateHandler.addCheckpoint(
                    checkpoint = AdvertisementAnalyticsEvent.CHECK_ON_BOARDING,
                    resource = Resource.Success(settings)
                )
            } else {
                // An incomplete onboarding uses the same Error variant as a failed read, wrapped
                // in an InitializationException, so consumers of this checkpoint cannot tell the
                // two apart by variant alone.
                viewModel.applicationStateHandler.addCheckpoint(
                    checkpoint = AdvertisementAnalyticsEvent.CHECK_ON_BOARDING,
                    resource = Resource.Error(InitializationException("[Initialize] Onboarding not completed", null))
                )
            }
        }
}
