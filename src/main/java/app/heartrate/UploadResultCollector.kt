/*
 * Receives each avatar upload state and copies it into avatarUploadState, so the Loading set on
 * start is replaced by whatever the uploader emits.
 */
package app.heartrate

import androidx.compose.material3.SnackbarDuration
import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import app.devicedata.ErrorMessages

class UploadResultCollector(private val viewModel: ProfileSettingsViewModel, private val file: File) : FlowCollector<UiState<File>> {
    override suspend fun emit(value: UiState<File>) {
        viewModel.avatarUploadState.value = value
        // Only a Success state points the loaded user's avatarUrl at the local file path and shows
        // a long saved message; every other state only updates avatarUploadState.
        if (value is UiState.Success) {
            // If no API user is loaded, the ?. skips the assignment, but the message is still
            // shown.
            viewModel.userManager.state.value.userContext.apiLoadedUser?.avatarUrl = file.path
            val message = ErrorMessages.fromResourceWithDuration(R.string.error_your_avatar_saved, SnackbarDuration.Long)
            viewModel.showMessage(message)
        }
    }
}
