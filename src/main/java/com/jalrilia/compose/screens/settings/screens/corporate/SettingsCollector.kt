/*
 * Feeds each ApplicationSettings emission to CorporateModeSettingsViewModel. First the three
 * custom field names are written into the shared ContestModeSettings object. Then the corporate
 * settings replace the model's whole mutable state, discarding any unsaved edits.
 */
package com.jalrilia.compose.screens.settings.screens.corporate

import app.corporate.settings.ContestModeSettings
import kotlinx.coroutines.flow.FlowCollector
import screen.ApplicationSettings

internal class SettingsCollector(
    private val model: CorporateModeSettingsViewModel
) : FlowCollector<ApplicationSettings> {

    override suspend fun emit(value: ApplicationSettings) {
        value.corporateSettings.let {
            ContestModeSettings.customFieldOneName = it.customFieldOne.fieldName
            ContestModeSettings.customFieldTwoName = it.customFieldTwo.fieldName
            ContestModeSettings.customFieldThreeName = it.customFieldThree.fieldName
            model.mutableState.value = it
        }
    }

}
