/*
 * Composes one grid cell for the item at a given position of a paginated result. Playlists become
 * feed cards whose favorite toggles go through FavoriteStateHandler. In the DOWNLOADED category
 * other items become downloaded-module cards that open through VideoPlaybackLauncher and record
 * the selected module. Elsewhere, Descriptor items become small training cards that open through
 * VideoDownloadLauncher.
 */
package app.showall.filter

import app.Descriptor
import app.ResourcePaginated
import app.data.toTrainingState
import app.state.ApplicationState
import app.ui.CardSize
import app.ui.DownloadedModuleItem
import app.ui.FeedItem
import app.ui.TrainingItem
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalrilia.download.DownloadViewModel
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.showall.ShowAllViewModel
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

class ContentItemsRenderer(
    private val items: ResourcePaginated<out Descriptor>,
    private val navigator: NavigationController,
    private val category: JalriliaContentCategory,
    private val offlineMode: Boolean,
    private val viewModel: ShowAllViewModel,
    private val searchQuery: String,
    private val uiState: State<ApplicationState>,
    private val selectedId: MutableState<Int?>
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        receiver: LazyGridItemScope,
        index: Int
    ) {
        // The grid creates one cell per entry of items.results, so index stays within that list.
        val currentItem = items.results[index]
        when (currentItem) {
            is PlaylistObject -> {
                val playerStateHolder = PlaylistState(currentItem)
                // Remembered per navigator, so recompositions reuse the same lambda instead of
                // handing FeedItem a new instance.
                val favoriteLambda = remember(navigator) { FavoriteStateLambda(navigator) }
                // searchQuery is passed in as the handler's error message, which the handler gives
                // to favoriteErrorRecovery when the update fails.
                FeedItem(
                    playerStateHolder = playerStateHolder,
                    onPlayVideo = favoriteLambda,
                    onFavoriteClicked = FavoriteStateHandler(viewModel, searchQuery)
                )
            }
            else -> {
                // In this category every non-playlist item is drawn as a downloaded module,
                // without checking for Descriptor.
                if (category == JalriliaContentCategory.DOWNLOADED) {
                    val state = currentItem.toTrainingState()
                    // Reading uiState.value during composition makes this cell recompose when the
                    // application state changes.
                    val playbackState = uiState.value.accessRules
                    val downloadViewModel: DownloadViewModel = hiltViewModel()
                    val openVideoLambda = remember(navigator, offlineMode) {
                        VideoPlaybackLauncher(navigator, offlineMode)
                    }
                    DownloadedModuleItem(
                        playbackState,
                        state,
                        downloadViewModel,
                        openVideoLambda,
                        SelectedIdUpdater(state, selectedId)
                    )
                } else if (currentItem is Descriptor) {
                    // Outside DOWNLOADED, an item that is not a Descriptor matches no branch and
                    // leaves its cell empty.
                    val state = currentItem.toTrainingState()
                    val playbackState = uiState.value.accessRules
                    // The card can be downloaded only when the access rules do not lock it for its
                    // content type, its availability, the offline flag and the user id, which is
                    // null when the state has no user.
                    val canBeDownloaded = state.run {
                        !playbackState.isLocked(contentType, availability(), offlineMode, user?.id)
                    }
                    val openVideoLambda = remember(navigator, offlineMode) {
                        VideoDownloadLauncher(navigator, offlineMode)
                    }
                    TrainingItem(
                        state = state,
                        sizeType = CardSize.SMALL,
                        canBeDownloaded = canBeDownloaded,
                        onPlayVideo = openVideoLambda
                    )
                }
            }
        }
    }
}
