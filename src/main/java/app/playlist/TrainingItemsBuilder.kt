/*
 * Success callback that adds one grid item per training, in list order, each rendering
 * TrainingItemContent with the same playlist, app state, controller and selectable flag.
 */
package app.playlist

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistState
import app.ResourcePaginated
import navigation.NavigationController
import app.state.ApplicationState

class TrainingItemsBuilder(
    private val lazyGridScope: LazyGridScope,
    private val playlistState: PlaylistState?,
    private val itemsState: State<ApplicationState>,
    private val scrollHandler: NavigationController,
    private val isSelectable: Boolean

) : (ResourcePaginated<TrainingState>) -> Unit {

    override fun invoke(it: ResourcePaginated<TrainingState>) {
        // map is used only for its side effect; items get the default one-cell span and no key, so
        // they are identified by position.
        it.data.map { trainingState ->
            lazyGridScope.item {
                TrainingItemContent(
                    trainingState,
                    playlistState,
                    itemsState,
                    scrollHandler,
                    isSelectable
                )(this)
            }
        }
    }

}
