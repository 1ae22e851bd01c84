/*
 * Keeps a TV training configuration in a state flow: equipment name, media quality, mute flag and
 * training mode. Init seeds it from shared preferences and the equipment manager. The set methods
 * change only the in-memory state, and nothing reaches the preferences until saveSettings writes
 * the quality, mute flag and mode back.
 */
package com.jalrilia.compose.tv.contentdetail

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import app.contentdetail.ContentDetailUiState
import app.core.TrainingMode
import equipment.EquipmentManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import prefkeys.PreferenceKeys
import app.quality.MediaFormat

class TrainingConfigurationViewModel(
    sharedPreference: SharedPreferences
) : ViewModel() {
    private val preferences = sharedPreference

    /**
     * Placeholder value that init replaces before the flow can be observed.
     */
    val state: MutableStateFlow<ContentDetailUiState> = MutableStateFlow(
        ContentDetailUiState(
            -1,
            "",
            MediaFormat.SD,
            false,
            TrainingMode.DISCOVERY
        )
    )
    val uiState = state.asStateFlow()

    init {
        val profileName = EquipmentManager.getInstance().equipmentName
        val resolution = preferences.getString(
            PreferenceKeys.resolutionKey,
            MediaFormat.DEFAULT.key
        )
        val resolutionFormat = MediaFormat.fromKey(resolution)
        // The mute flag is stored under isDiscoveryKey and defaults to false.
        val muteVideo = preferences.getBoolean(PreferenceKeys.isDiscoveryKey, false)
        // The elvis falls back to the discovery key when the stored string is null.
        val trainingMode = preferences.getString("trainingMode", TrainingMode.DISCOVERY.key) ?: TrainingMode.DISCOVERY.key
        val type = TrainingMode.fromKey(trainingMode)

        state.value = ContentDetailUiState(
            -1,
            profileName,
            resolutionFormat,
            muteVideo,
            type
        )
    }

    /**
     * Two separate edits, both applied asynchronously. The quality key is written in the first,
     * the mute flag and mode in the second.
     */
    fun saveSettings() {
        preferences.edit()
            .putString(PreferenceKeys.resolutionKey, state.value.quality.key)
            .apply()
        preferences.edit {
            putBoolean(PreferenceKeys.isDiscoveryKey, state.value.muteVideo)
            putString("trainingMode", state.value.mode.key)
        }
    }

    fun setTrainingMode(modeSelected: TrainingMode) {
        state.update { currentState ->
            currentState.copy(mode = modeSelected)
        }
    }

    /**
     * Sets the mute flag, not a general enabled state.
     */
    fun setEnabled(enabled: Boolean) {
        state.update { currentState ->
            currentState.copy(muteVideo = enabled)
        }
    }

    fun setMediaFormat(mediaFormat: MediaFormat) {
        state.update { currentState ->
            currentState.copy(quality = mediaFormat)
        }
    }
}
