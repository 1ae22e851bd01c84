package app.playlist

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.ResourcePaginated
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.playlist.form.PlaylistFormData
import app.state.ApplicationState
import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.ModalSelected
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.playlist.PlaylistViewModel
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController

// The parts of the playlist detail screen (PlaylistScreen in PlaylistScreens.kt), each drawn by
// the content class that holds its body.

/** The top bar with its options button, which opens the sheet on the options menu. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PlaylistTopBar(
    navigator: NavigationController,
    model: PlaylistViewModel,
    coroutineScope: CoroutineScope,
    modalSelected: MutableState<ModalSelected>,
    optionsModal: ModalBottomSheetState,
) {
    PlaylistEditContent(navigator, model, coroutineScope, modalSelected, optionsModal)()
}

/** The play buttons, once the playlist and its videos have loaded; they start the playlist in order or shuffled. */
@Composable
fun PlaylistFloatingButton(
    state: PlaylistState?,
    navigator: NavigationController,
    model: PlaylistViewModel,
    accountState: State<ApplicationState>,
    playlistDetailsState: State<UiState<PlaylistState>>,
    listVideoPlaylistState: State<UiState<ResourcePaginated<TrainingState>>>,
    applicationMonitoring: ApplicationMonitoring,
    context: Context,
) {
    val play = remember(model, navigator) { PlayPlaylistAction(applicationMonitoring, context, model, navigator, accountState) }
    PlaylistResourceContent(navigator, playlistDetailsState.value, true, listVideoPlaylistState.value) { playlist, shuffle -> play(playlist, shuffle) }
}

/** The grid of the playlist's summary and videos, loading the next page at its end. */
@Composable
fun PlaylistContent(
    paddingValues: PaddingValues,
    listState: LazyGridState,
    showState: MutableState<Boolean>,
    playlistDetailsState: State<UiState<PlaylistState>>,
    navigator: NavigationController,
    listVideoPlaylistState: State<UiState<ResourcePaginated<TrainingState>>>,
    state: PlaylistState?,
    accountState: State<ApplicationState>,
    isEnabled: Boolean,
    model: PlaylistViewModel,
    coroutineScope: CoroutineScope,
    index: Int,
) {
    PlaylistContentBuilder(
        listState, showState, playlistDetailsState, navigator, listVideoPlaylistState, state,
        accountState, isEnabled, model, coroutineScope, index,
    )(paddingValues)
}

/** The play (confirm) and shuffle (dismiss) buttons of a loaded playlist. */
@Composable
fun PlaylistVideoList(
    navigator: NavigationController,
    isEnabled: Boolean,
    onClick: (PlaylistState, Boolean) -> Unit,
    playlist: PlaylistState,
    videos: ResourcePaginated<TrainingState>,
) {
    PlaylistScreenContent(navigator, isEnabled, onClick, playlist)(videos)
}

/** The edit form of the options sheet, filled from the loaded playlist. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PlaylistEditContent(
    playlist: PlaylistState,
    listVideoState: UiState<ResourcePaginated<TrainingState>>,
    onDeleteConfirm: () -> Unit,
    onIndexChange: (Int) -> Unit,
    jalriliaContext: AppConfig,
    onFormSubmit: (PlaylistFormData) -> Unit,
    coroutineScope: CoroutineScope,
    optionsModal: ModalBottomSheetState,
) {
    PlaylistFormContent(listVideoState, onDeleteConfirm, onIndexChange, jalriliaContext, onFormSubmit, coroutineScope, optionsModal)(playlist)
}
