/*
 * Builds a new playlist from submitted form data and adds the current training to it, running
 * CreatePlaylistAndAddVideo in the playlist view model's scope.
 */
package com.jalrilia.contentdetails

import androidx.lifecycle.viewModelScope
import com.jalrilia.ContentType
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistViewModel
import app.playlist.form.PlaylistFormData
import kotlinx.coroutines.launch
import app.playlist.CreatePlaylistAndAddVideo
import app.upload.toFileOrNull

class CreateContentAction(
    private val viewModel: PlaylistViewModel,
    private val trainingState: TrainingState,
    private val contentType: ContentType,
) : (PlaylistFormData) -> Unit {
    override fun invoke(playlistFormData: PlaylistFormData) {
        val trainingId = trainingState.id
        val content = contentType.toJalriliaContent()
        // Both photo paths go through toFileOrNull, so either image may reach
        // CreatePlaylistAndAddVideo as null.
        val bannerPhoto = playlistFormData.bannerPhotoPath.toFileOrNull()
        val logoPhoto = playlistFormData.logoPhotoPath.toFileOrNull()
        // isPublic true gives PUBLIC and false gives PRIVATE, so only these two statuses are sent.
        val status = if (playlistFormData.isPublic) JalriliaContentStatus.PUBLIC else JalriliaContentStatus.PRIVATE
        val playlistName = playlistFormData.name
        val playlistDescription = playlistFormData.description
        viewModel.viewModelScope.launch {
            // The arguments are positional, with the logo before the banner, the reverse of the
            // order they are read above.
            CreatePlaylistAndAddVideo(
                viewModel,
                trainingId,
                playlistName,
                playlistDescription,
                content,
                logoPhoto,
                bannerPhoto,
                status
            ).createAndAdd()
        }
    }
}
