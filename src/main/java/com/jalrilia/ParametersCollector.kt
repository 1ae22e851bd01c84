/*
 * Handles each emitted ParametersModel. It sets the UnitFormatter unit from the model's unit type
 * key, stores the model as the training settings, and then marks the RETRIEVE_PARAMETERS
 * checkpoint successful with that model.
 */
package com.jalrilia

import app.AdvertisementAnalyticsEvent
import checksum.UnitFormatter
import com.jalrilia.api.helper.model.me.ParametersModel
import kotlinx.coroutines.flow.FlowCollector

class ParametersCollector(private val viewModel: MainViewModel) : FlowCollector<ParametersModel> {

    override suspend fun emit(value: ParametersModel) {
        loadParameters(value)
    }

    private suspend fun loadParameters(parameters: ParametersModel) {
        UnitFormatter.getInstance()

        UnitFormatter.setUnit(parameters.data.unitType.key)

        // Only trainingSettings is replaced; copy leaves every other setting unchanged.
        viewModel.applicationSettingsDataStore.updateData { settings ->
            settings.copy(
                trainingSettings = parameters
            )
        }

        viewModel.applicationStateHandler.addCheckpoint(
            AdvertisementAnalyticsEvent.RETRIEVE_PARAMETERS,
            UiState.Success(parameters)
        )
    }
}
