/*
 * Runs as the onStart step of the avatar upload flow and marks avatarUploadState as Loading before
 * the uploader emits anything.
 */
package app.heartrate

import com.jalrilia.UiState
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.flow.FlowCollector

class ResetUploadState(private val viewModel: ProfileSettingsViewModel) {
    suspend operator fun invoke(collector: FlowCollector<*>) {
        viewModel.avatarUploadState.value = UiState.Loading
    }
}
