/*
 * Mirrors the stored application settings into admin and status state flows. On construction it
 * collects the settings DataStore in the view model's scope. Each emission pushes the device
 * settings to the application state handler, replaces the admin state and marks the status
 * successful. Until the first emission, the admin state holds AdminSettingsState(false) and the
 * status stays Idle.
 */
package com.jalrilia.compose.screens.settings.screens.admin

import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.lifecycle.viewModelScope
import com.jalrilia.Resource
import com.jalrilia.api.helper.model.me.AdminSettingsState
import app.core.AppConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import screen.ApplicationSettings
import app.settings.ApplicationStateHandler
import app.settings.training.StatefulViewModel

class AdminSettingsViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val applicationSettingsStore: DataStore<ApplicationSettings>,
    val sharedPreferences: SharedPreferences,
): StatefulViewModel(
    jalriliaContext = jalriliaContext,
    applicationStateHandler = applicationStateHandler
) {
    val mutableAdminState: MutableStateFlow<AdminSettingsState> = MutableStateFlow(AdminSettingsState(false))
    val adminState: StateFlow<AdminSettingsState> = mutableAdminState.asStateFlow()

    /**
     * Set only by the collector below, so it never returns to Idle after the first emission.
     */
    private val mutableStatusState: MutableStateFlow<Resource<Unit>> = MutableStateFlow(Resource.Idle)
    val statusState: StateFlow<Resource<Unit>> = mutableStatusState.asStateFlow()

    init {
        viewModelScope.launch {
            // Each new settings value, the first read included, runs these updates in order;
            // collection ends when viewModelScope is cancelled.
            applicationSettingsStore.data.collect { settings ->
                applicationStateHandler.updateDeviceSettings(settings.deviceSettings)

                mutableAdminState.update {
                    settings.adminSettings
                }

                mutableStatusState.update { Resource.Success(Unit) }
            }

            val controleSpeedTreadmillSharedPreferences: Boolean = sharedPreferences.getBoolean("controleSpeedTreadmill", false)
        }
    }
}
