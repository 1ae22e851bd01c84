package com.jalrilia

import app.AdvertisementAnalyticsEvent
import app.state.ApplicationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

suspend fun CoroutineScope.retrieveProfileFlow(viewModel: MainViewModel) {
    val profileRepository = viewModel.profileRepository
    // The cast throws if the state is not an ApplicationState, before any checkpoint is recorded.
    val applicationState = profileRepository.applicationStateHandler.state.value as ApplicationState
    val preferenceMap = applicationState.userContext.preferences
    profileRepository.fetchProfile()
        .onStart {
            // Idle is recorded before the fetch starts. catch covers only fetch failures.
            viewModel.applicationStateHandler.addCheckpoint(
                event = AdvertisementAnalyticsEvent.RETRIEVE_PROFILE,
                state = IdleState
            )
        }
        .catch { cause: Throwable ->
            viewModel.applicationStateHandler.addCheckpoint(
                event = AdvertisementAnalyticsEvent.RETRIEVE_PROFILE,
                state = FailureState(cause)
            )
        }
        .collect { profile ->
            viewModel.applicationStateHandler.addCheckpoint(
                event = AdvertisementAnalyticsEvent.RETRIEVE_PROFILE,
                state = SuccessState(profile)
            )
        }
}
