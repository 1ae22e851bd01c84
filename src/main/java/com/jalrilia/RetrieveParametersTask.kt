package com.jalrilia

import app.AdvertisementAnalyticsEvent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class RetrieveParametersTask(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        val setupTask = viewModel.profileRepository

        setupTask()
            .onStart {
                viewModel.applicationStateHandler.addCheckpoint(AdvertisementAnalyticsEvent.RETRIEVE_PARAMETERS, UiState.Loading)
            }
            .catch {
                // catch only sees upstream failures; an exception thrown inside
                // ParametersCollector escapes run instead of becoming Error.
                viewModel.applicationStateHandler.addCheckpoint(
                    AdvertisementAnalyticsEvent.RETRIEVE_PARAMETERS,
                    UiState.Error(it)
                )
            }
            .collect(ParametersCollector(viewModel))
    }
}
