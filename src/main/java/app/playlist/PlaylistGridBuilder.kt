/*
 * Grid content lambda that appends items in a fixed order: playlist items for loaded playlists,
 * one item per loaded training, a full-width placeholder while trainings load, a full-width error
 * item when they fail, and finally a full-width loading item while isLoading is set. Each section
 * is handed to the callback for one state of its value, so the order of these calls is the order
 * of the items on screen.
 */
package app.playlist

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalrilia.Resource
import com.jalrilia.UiState
import com.jalrilia.onError
import com.jalrilia.onLoadingOf
import com.jalrilia.onSuccess
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.playlist.PlaylistViewModel
import app.ResourcePaginated
import navigation.NavigationController
import app.state.ApplicationState

class PlaylistGridBuilder(
    private val isLoading: MutableState<Boolean>,
    private val playlistsState: State<UiState<PlaylistState>>,
    private val scrollHandler: NavigationController,
    private val trainingStatesState: State<UiState<ResourcePaginated<TrainingState>>>,
    private val playlistState: PlaylistState?,
    private val itemsState: State<ApplicationState>,
    private val isSelectable: Boolean,
    private val viewModel: PlaylistViewModel
) : (LazyGridScope) -> Unit {

    override fun invoke(lazyGridScope: LazyGridScope) {
        playlistsState.value.onSuccess(PlaylistItemsBuilder(lazyGridScope, scrollHandler))

        trainingStatesState.value.onSuccess(
            TrainingItemsBuilder(
                lazyGridScope,
                playlistState,
                itemsState,
                scrollHandler,
                isSelectable

            )
        )
        // The training state is cast to Resource so the loading check can run, with the header
        // builder as the loading callback.
        Resource.Loading.onLoadingOf(
            trainingStatesState.value as Resource<*>,
            PlaylistHeaderBuilder(lazyGridScope)
        )

        trainingStatesState.value.onError(
            ErrorItemBuilder(
                lazyGridScope,
                viewModel
            )
        )
        if (isLoading.value) {
            lazyGridScope.item(
                span = ThirdItemIdMapper,
                content = PlaylistItemLambdas.itemLambdaTwo
            )

        }
    }

}
