/*
 * Loads an author's activity as a flow and mirrors its progress into the MAP_MODE entry of the
 * view model's item state. The entry is set to Loading when collection begins and to Error if the
 * upstream flow fails. Each emitted response is set as Success, with its data converted to
 * training states.
 */
package advertisement

import app.CollectionKey
import app.ResourcePaginated
import app.feed.UserRepository
import app.toTrainingState
import com.jalrilia.UiState
import com.jalrilia.advertisement.AdvertisementViewModel
import com.jalrilia.common.Author
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class AuthorMapsLoader(private val model: AdvertisementViewModel, private val authorId: Int) {
    /**
     * Suspends until the flow completes. An exception thrown inside collect is not handled by the
     * catch placed before it, so it reaches the caller of load.
     */
    suspend fun load() =
        model.dataSource.fetchUserActivityFlow(authorId, ResourcePaginated())
            .onStart { model.itemState.value = model.itemState.value.copy(state = AdvertisementViewModel.replaceValue(model.item.value.state, CollectionKey.MAP_MODE, UiState.Loading)) }
            .catch { e -> model.itemState.value = model.itemState.value.copy(state = AdvertisementViewModel.replaceValue(model.item.value.state, CollectionKey.MAP_MODE, UiState.Error(e))) }
            .collect { response ->
                val result = ResourcePaginated(data = response.data.map { it.toTrainingState() })
                // The entry becomes a Success holding only this response's converted data, so a
                // later emission supersedes an earlier one.
                model.itemState.value = model.itemState.value.copy(state = AdvertisementViewModel.replaceValue(model.itemState.value.state, CollectionKey.MAP_MODE, UiState.Success(result)))
            }
}
