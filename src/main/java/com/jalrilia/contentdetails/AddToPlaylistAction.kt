/*
 * Adds the current training to a chosen playlist: the selected PlaylistObject gives the target id,
 * the stored training and content type give the rest, and AddVideoToPlaylist2 does the work.
 */
package com.jalrilia.contentdetails

import androidx.lifecycle.viewModelScope
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.playlist.PlaylistViewModel
import kotlinx.coroutines.launch
import app.playlist.AddVideoToPlaylist2

class AddToPlaylistAction(
    private val trainingState: TrainingState,
    private val contentType: ContentType,
    private val viewModel: PlaylistViewModel,
    private val failureMessage: String,
    private val addSuccessMessage: String,
) : (PlaylistObject) -> Unit {
    override fun invoke(playlistObject: PlaylistObject) {
        val trainingId = trainingState.id
        val content = contentType.toJalriliaContent()
        val playlistTrainingId = playlistObject.id
        // The ids and content are read before the launch, and the coroutine is tied to the
        // playlist view model's lifetime.
        viewModel.viewModelScope.launch {
            AddVideoToPlaylist2(
                viewModel,
                playlistTrainingId,
                content,
                trainingId,
                failureMessage,
                addSuccessMessage
            ).addVideo()
        }
    }
}
