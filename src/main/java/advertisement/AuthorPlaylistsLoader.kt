/*
 * Loads an author's playlists for every sport as a flow and reflects its progress in the PLAYLISTS
 * entry of the view model's item state. The entry is set to Loading when collection begins and to
 * Error on an upstream failure. Each emitted page is set as Success, with every item wrapped in a
 * PlaylistState.
 */
package advertisement

import app.CollectionKey
import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.training.JalriliaSport
import com.jalrilia.advertisement.AdvertisementViewModel
import com.jalrilia.common.Author
import com.jalrilia.playlist.PlaylistState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class AuthorPlaylistsLoader(private val model: AdvertisementViewModel, private val authorId: Int) {
    /**
     * JalriliaSport.ALL and the two null arguments are fixed, so only the author varies. Failures
     * inside collect bypass catch and reach the caller.
     */
    suspend fun load() =
        model.settingsProvider.loadPlaylistsPage(authorId, JalriliaSport.ALL, null, null, ResourcePaginated())
            .onStart { model.itemState.value = model.itemState.value.copy(state = AdvertisementViewModel.replaceValue(model.item.value.state, CollectionKey.PLAYLISTS, UiState.Loading)) }
            .catch { e -> model.itemState.value = model.itemState.value.copy(state = AdvertisementViewModel.replaceValue(model.item.value.state, CollectionKey.PLAYLISTS, UiState.Error(e))) }
            .collect { resource ->
                val result = ResourcePaginated(data = resource.data.map { PlaylistState(it) })
                // Each emission replaces the PLAYLISTS entry with only this page's wrapped items.
                model.itemState.value = model.itemState.value.copy(state = AdvertisementViewModel.replaceValue(model.itemState.value.state, CollectionKey.PLAYLISTS, UiState.Success(result)))
            }
}
