/*
 * Load-more callback: when the training state reports more pages, it sets isLoading and launches
 * PlaylistRefreshJob for the fixed page in the given scope; otherwise it clears isLoading and
 * fetches nothing.
 */
package app.playlist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalrilia.Resource
import com.jalrilia.UiState
import com.jalrilia.hasMore
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistViewModel
import app.ResourcePaginated
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlaylistRefreshAction(
    private val isLoading: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val trainingStatesState: State<UiState<ResourcePaginated<TrainingState>>>,
    private val viewModel: PlaylistViewModel,
    private val page: Int

) : () -> Unit {

    override fun invoke() {
        val isLoadingMore: Boolean = trainingStatesState.value.hasMore()

        when (isLoadingMore) {
            true -> {
                isLoading.value = true
                // The fetch suspends inside the supplied scope, so this callback returns at once
                // with isLoading already true.
                scope.launch {
                    PlaylistRefreshJob(viewModel, page)()
                }
            }
            else -> {
                isLoading.value = false
            }
        }
    }

}
