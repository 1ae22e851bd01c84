/*
 * Composes the playlist screen body: a vertical grid whose items come from PlaylistGridBuilder,
 * plus a LazyGridLoadMore hooked to the same grid state with a PlaylistRefreshAction callback. The
 * isLoading flag is shared: the refresh action writes it, and the grid builder reads it to append
 * a loading item. The state holders are read while the grid content is built, so the grid reflects
 * their current values.
 */
package app.playlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.jalrilia.Resource
import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.playlist.PlaylistViewModel
import app.ResourcePaginated
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController
import app.paging.LazyGridLoadMore
import app.state.ApplicationState

class PlaylistContentBuilder(
    private val gridContainer: LazyGridState,
    private val isLoading: MutableState<Boolean>,
    private val playlistsState: State<UiState<PlaylistState>>,
    private val scrollHandler: NavigationController,
    private val trainingStatesState: State<UiState<ResourcePaginated<TrainingState>>>,
    private val playlistState: PlaylistState?,
    private val itemsState: State<ApplicationState>,
    private val isSelectable: Boolean,
    private val viewModel: PlaylistViewModel,
    private val coroutineScope: CoroutineScope,
    private val page: Int

) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Adaptive columns fit as many 150dp cells as the width allows; with the 16dp side padding
        // and spacing, a 360dp-wide grid gives (328 + 16) / (150 + 16) = 2 columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(150.dp),
            state = gridContainer,
            contentPadding = PaddingValues(
                start = 16.dp,
                end = 16.dp,
                bottom = paddingValues.calculateTopPadding() + 16.dp
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            content = PlaylistGridBuilder(
                isLoading,
                playlistsState,
                scrollHandler,
                trainingStatesState,
                playlistState,
                itemsState,
                isSelectable,
                viewModel
            )
        )

        // The refresh action is built on each composition with this builder's page, so every
        // callback fetches that same page.
        LazyGridLoadMore(
            gridContainer,
            0,
            PlaylistRefreshAction(isLoading, coroutineScope, trainingStatesState, viewModel, page)
        )
    }


}
