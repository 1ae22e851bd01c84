/*
 * Fetches the user profile and records the RETRIEVE_PROFILE step as checkpoints: Idle when
 * collection starts, Success for each emitted profile, and Error if the fetch flow throws.
 * retrieveUserFlow starts it in its own coroutine after a user arrives.
 */
package com.jalrilia

import app.AdvertisementAnalyticsEvent
import app.state.ApplicationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

suspend fun CoroutineScope.retrieveProfileFlow(viewModel: MainViewModel) {
    val profileRepository = viewModel.profileRepository
    // This cast throws ClassCastException, before fetchProfile is called and before any checkpoint
    // is recorded, if the repository's handler state is not an ApplicationState.
    val applicationState = profileRepository.applicationStateHandler.state.value as ApplicationState
    val preferenceMap = applicationState.userContext.userProfile?.preferences
    profileRepository.fetchProfile()
        .onStart {
            viewModel.applicationStateHandler.addCheckpoint(
                checkpoint = AdvertisementAnalyticsEvent.RETRIEVE_PROFILE,
                resource = Resource.Idle
            )
        }
        .catch { cause: Throwable ->
            viewModel.applicationStateHandler.addCheckpoint(
                checkpoint = AdvertisementAnalyticsEvent.RETRIEVE_PROFILE,
                resource = Resource.Error(cause)
            )
        }
        .collect { profile ->
            viewModel.applicationStateHandler.addCheckpoint(
                checkpoint = AdvertisementAnalyticsEvent.RETRIEVE_PROFILE,
                resource = Resource.Success(profile)
            )
        }
}
