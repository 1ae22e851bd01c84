/*
 * Decides from the search state in uiState whether to show the playlist's training list. When
 * allowed, it passes the current playlist and training data, the model's edit permission and a
 * TrainingClickAction to TrainingContent.
 */
package app.playlist

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalrilia.ContentType
import com.jalrilia.DataState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.playlist.PlaylistViewModel
import navigation.NavigatorT
import paging.PageResult
import tracking.Tracker
import uistate.PlaylistUiState

// Shows the playlist's trainings when the current search allows playlists.
@Composable
fun PlaylistTrainingContent(
    playlistState: PlaylistState?,
    navigator: NavigatorT,
    model: PlaylistViewModel,
    uiState: State<PlaylistUiState>,
    playlistStates: State<DataState<PlaylistState>>,
    trainingStates: State<DataState<PageResult<TrainingState>>>,
    tracker: Tracker,
    context: Context
) {
    // A null playlistState counts as not custom, so the third argument is then false.
    if (uiState.value.search.shouldShow(
            ContentType.PLAYLIST,
            null,
            playlistState != null && playlistState.isCustom
        )
    ) {
        // The .value reads happen during composition, so new data in either state recomposes this
        // call.
        TrainingContent(
            navigator,
            playlistStates.value,
            model.canEdit(),
            trainingStates.value,
            TrainingClickAction(tracker, context, model, navigator, uiState)
        )
    }
}
