/*
 * Uploads the given file as the avatar and passes the upload states through three steps:
 * ResetUploadState on start, UploadErrorHandler on failure, and UploadResultCollector for each
 * state, all acting on one view model.
 */
package app.heartrate

import androidx.lifecycle.viewModelScope
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class UploadAvatarAction(private val viewModel: ProfileSettingsViewModel, private val file: File) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val uploader = viewModel.avatarUploader
        // The upload runs in the view model's own scope, not in the scope passed to invoke.
        val vmScope = viewModel.viewModelScope
        uploader.uploadAvatar(vmScope, file)
            .onStart(ResetUploadState(viewModel)::invoke)
            .catch(UploadErrorHandler(viewModel)::invoke)
            .collect(UploadResultCollector(viewModel, file))
    }
}
