/*
 * Fetches the current user and, for each emitted user, starts the rest of startup. It records
 * RETRIEVE_USER checkpoints and starts the advertisement lookup alongside the fetch. It then
 * configures the UI state for the user and launches profile retrieval, user setup, parameter
 * retrieval, welcome-flow loading and equipment sync.
 */
package com.jalrilia

import ads.AdSettings
import androidx.lifecycle.viewModelScope
import app.AdvertisementAnalyticsEvent
import unnamed.ApplicationParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import partner.Partner

suspend fun CoroutineScope.retrieveUserFlow(viewModel: MainViewModel) {
    viewModel.userRepository.fetchUser()
        .onStart {
            viewModel.applicationStateHandler.addCheckpoint(
                checkpoint = AdvertisementAnalyticsEvent.RETRIEVE_USER,
                resource = Resource.Idle
            )
            // retrieveAdvertisementFlow launches its own coroutine and returns at once, so the
            // advertisement lookup runs concurrently with fetchUser instead of waiting for the
            // user.
            viewModel.retrieveAdvertisementFlow()
        }
        .catch { cause: Throwable ->
            viewModel.applicationStateHandler.addCheckpoint(
                checkpoint = AdvertisementAnalyticsEvent.RETRIEVE_USER,
                resource = Resource.Error(cause)
            )
        }
        .collect { user ->
            if (user.id == Partner.TECHNOGYM.userId) AdSettings.setAdsEnabled(false)
            viewModel.applicationStateHandler.addCheckpoint(
                checkpoint = AdvertisementAnalyticsEvent.RETRIEVE_USER,
                resource = Resource.Success(user)
            )

            // If uiState holds null, this whole block is skipped, including connectAndListen. The
            // fields are assigned before connectAndListen so that it runs with this user's id.
            viewModel.uiState.value?.apply {
                userId = user.id
                featureName = ApplicationParams.getInstance().jalriliaFeatureName.orEmpty()
                preprod = viewModel.jalriliaContext.isDevBuild
                connectAndListen()
            }

            // Each task gets its own coroutine in viewModelScope, so none waits for another and
            // all are tied to the view model's lifetime, not the caller's scope. A second emitted
            // user would launch the whole set again.
            viewModel.viewModelScope.launch {
                retrieveProfileFlow(viewModel)
            }

            viewModel.viewModelScope.launch {
                UserSetupFlow(viewModel, user)()
            }

            viewModel.viewModelScope.launch {
                RetrieveParametersTask(viewModel).run()
            }

            viewModel.viewModelScope.launch {
                WelcomeFlowLoader(viewModel)()
            }

            viewModel.viewModelScope.launch {
                SyncEquipmentsTask(viewModel).run()
            }
        }
}
