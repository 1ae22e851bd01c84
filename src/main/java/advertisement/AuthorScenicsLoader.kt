/*
 * Loads an author's data through fetchUserFlow and tracks it in the SCENICS entry of the view
 * model's item state. The entry is set to Loading when collection begins and to Error if the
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

class AuthorScenicsLoader(private val model: AdvertisementViewModel, private val authorId: Int) {
    /**
     * Suspends until the flow ends. The catch above collect does not handle exceptions thrown
     * while collecting.
     */
    suspend fun load() =
        model.dataSource.fetchUserFlow(authorId, ResourcePaginated())
            .onStart { model.itemState.value = model.itemState.value.copy(state = AdvertisementViewModel.replaceValue(model.item.value.state, CollectionKey.SCENICS, UiState.Loading)) }
            .catch { e -> model.itemState.value = model.itemState.value.copy(state = AdvertisementViewModel.replaceValue(model.item.value.state, CollectionKey.SCENICS, UiState.Error(e))) }
            .collect { response ->
                val result = ResourcePaginated(data = response.data.map { it.toTrainingState() })
                // The SCENICS entry is overwritten on each emission, keeping only the latest
                // response's converted data.
                model.itemState.value = model.itemState.value.copy(state = AdvertisementViewModel.replaceValue(model.itemState.value.state, CollectionKey.SCENICS, UiState.Success(result)))
            }
}
