package com.jalrilia.compose.screens.settings.screens.privacy

import androidx.datastore.core.DataStore
import androidx.lifecycle.viewModelScope
import com.jalrilia.UiState
import com.jalrilia.api.helper.model.me.PrivacyModel
import app.core.AppConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.profile.ProfileRepository
import app.profile.loadConfidentiality
import kotlinx.coroutines.flow.flow
import screen.ApplicationSettings
import app.settings.ApplicationStateHandler
import app.settings.training.StatefulViewModel
import app.privacy.PrivacyFlowCollector
import app.privacy.PrivacySaver

class PrivacySettingsViewModel(
    val profileRepository: ProfileRepository,
    applicationStateHandler: ApplicationStateHandler,
    val applicationSettingsDataStore: DataStore<ApplicationSettings>,
    jalriliaContext: AppConfig,
) : StatefulViewModel(jalriliaContext, applicationStateHandler) {

    private val _privacyState: MutableStateFlow<PrivacyModel> = MutableStateFlow(PrivacyModel())
    /**
     * Starts as Loading rather than Idle, so observers see Loading even before the init coroutine
     * runs.
     */
    private val _settingsState: MutableStateFlow<UiState<Unit>> = MutableStateFlow(UiState.Loading)

    val privacyFlow = _privacyState.asStateFlow()
    val settingsFlow = _settingsState.asStateFlow()

    /** The privacy choices as they stand on the screen; the savers send and store this value. */
    val privacyState: StateFlow<PrivacyModel> get() = privacyFlow

    /** Where the local copy of the settings is written. */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    init {
        // A failed load keeps privacyFlow at the default PrivacyModel and reports Error. Each
        // value is stored before Success is set.
        viewModelScope.launch {
            flow<Any?> { profileRepository.loadConfidentiality(this) }
                .onStart { _settingsState.update { UiState.Loading } }
                .catch { exception -> _settingsState.update { UiState.Error(exception) } }
                .collect { value ->
                    updatePrivacy(value as PrivacyModel)
                    _settingsState.update { UiState.Success(Unit) }
                }
        }
    }

    /**
     * Replaces the whole model instead of merging fields.
     */
    fun updatePrivacy(trainingSettingsState: PrivacyModel) {
        _privacyState.update { trainingSettingsState }
    }

    /** Sends the privacy choices to the server; the state becomes SUCCESS once it has them. */
    suspend fun getPrivacy() = PrivacySaver(this)

    /** Writes the privacy choices into the stored application settings. */
    suspend fun getSettings() = PrivacyFlowCollector(this)
}
