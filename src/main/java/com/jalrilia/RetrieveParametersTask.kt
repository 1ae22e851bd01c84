/*
 * Runs one parameters request from the profile repository and reports it through the
 * RETRIEVE_PARAMETERS checkpoint. It records Loading first, then Success through
 * ParametersCollector, or Error if the request or the cast fails.
 */
package com.jalrilia

import app.AdvertisementAnalyticsEvent
import app.profile.loadParameters
import com.jalrilia.api.helper.model.me.ParametersModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class RetrieveParametersTask(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        val setupTask = viewModel.profileRepository

        // The request emits the stored parameters, each a ParametersModel.
        flow<Any?> { setupTask.loadParameters(this) }
            .map { it as ParametersModel }
            .onStart {
                viewModel.applicationStateHandler.addCheckpoint(AdvertisementAnalyticsEvent.RETRIEVE_PARAMETERS, UiState.Loading)
            }
            .catch {
                viewModel.applicationStateHandler.addCheckpoint(
                    AdvertisementAnalyticsEvent.RETRIEVE_PARAMETERS,
                    UiState.Error(it)
                )
            }
            .collect(ParametersCollector(viewModel))
    }
}
