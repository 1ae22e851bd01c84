/*
 * Holds the corporate-mode settings form in a StateFlow that SettingsCollector fills from the
 * DataStore's ApplicationSettings stream. The screen uses it to toggle each of three custom fields
 * and to map a requested step to one whose fields are enabled. It also launches
 * SaveCorporateModeSettings to store the result. Collecting and saving both run in viewModelScope,
 * so both stop when the view model is cleared.
 */
package com.jalrilia.compose.screens.settings.screens.corporate

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.ApplicationMonitoring
import app.corporate.settings.CorporateModeSettingState
import app.corporate.settings.CustomFieldState
import app.corporate.settings.SaveCorporateModeSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import screen.ApplicationSettings

class CorporateModeSettingsViewModel(
    private val applicationMonitoring: ApplicationMonitoring,
    internal val applicationSettings: DataStore<ApplicationSettings>
) : ViewModel() {

    internal val mutableState = MutableStateFlow(CorporateModeSettingState())
    val state = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            // Each emission replaces the whole state, so toggles not yet saved are overwritten
            // whenever the DataStore emits again.
            applicationSettings.data.collect(SettingsCollector(this@CorporateModeSettingsViewModel))
        }
    }

    // Falls back to an earlier step when the custom fields it needs are disabled.
    fun getStep(step: Int): Int = when (step) {
        2 -> if (mutableState.value.customFieldOne.isEnabled) 2 else 1
        3 -> when {
            // Only fields one and two are checked, never field three. For step 3, field one
            // enabled with field two disabled gives 2, and the reverse also gives 2. Both enabled
            // gives 3.
            !mutableState.value.customFieldOne.isEnabled && !mutableState.value.customFieldTwo.isEnabled -> 1
            mutableState.value.customFieldTwo.isEnabled && mutableState.value.customFieldOne.isEnabled -> 3
            else -> 2
        }

        else -> 1
    }

    fun setSelectedSettingTab(tab: Int) {
        // Tabs 1, 2 and 3 flip isEnabled on the matching custom field. Any other tab gives null,
        // which updateState ignores, so the state stays as it is.
        val newState = when (tab) {
            1 -> {
                mutableState.value.copy(customFieldOne = mutableState.value.customFieldOne.toggle())
            }

            2 -> {
                mutableState.value.copy(customFieldTwo = mutableState.value.customFieldTwo.toggle())
            }

            3 -> {
                mutableState.value.copy(customFieldThree = mutableState.value.customFieldThree.toggle())
            }

            else -> null
        }
        updateState(newState)
    }

    fun updateState(newState: CorporateModeSettingState?) {
        if (newState == null) return
        mutableState.update { newState }
    }

    /** Stores the settings; the screen calls it when it leaves the foreground. */
    fun saveSettings(context: Context) {
        viewModelScope.launch { SaveCorporateModeSettings(context, this@CorporateModeSettingsViewModel).invoke() }
    }

    private fun CustomFieldState.toggle() = this.copy(isEnabled = !this.isEnabled)
}
