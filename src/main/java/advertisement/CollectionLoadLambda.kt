/*
 * Loads a collection by id and records its progress under the SELECTION_OF_THE_WEEK key of the
 * view model's item state. The data source flow is mapped to training-state items. onStart writes
 * Loading before anything is emitted, catch writes Error with the thrown cause, and each collected
 * page writes Success.
 */
package advertisement

import app.CollectionKey
import app.Descriptor
import app.ResourcePaginated
import app.toTrainingState
import com.jalrilia.UiState
import com.jalrilia.advertisement.AdvertisementViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class CollectionLoadLambda(
    private val collectionId: Int?,
    private val viewModel: AdvertisementViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A null collection id skips the load entirely, so the item state is left untouched.
        val id = collectionId ?: return

        // A default ResourcePaginated is passed along with the id.
        viewModel.dataSource.fetchFavoriteFlow(id, ResourcePaginated())
            .map { items ->
                ResourcePaginated(data = items.map(Descriptor::toTrainingState))
            }
            .onStart {
                // copy keeps the other item-state fields and replaces only state, using the result
                // of replaceValue for this key.
                viewModel.itemState.value = viewModel.itemState.value.copy(
                    state = AdvertisementViewModel.replaceValue(
                        viewModel.item.value.state,
                        CollectionKey.SELECTION_OF_THE_WEEK,
                        UiState.Loading
                    )
                )
            }
            .catch { error ->
                viewModel.itemState.value = viewModel.itemState.value.copy(
                    state = AdvertisementViewModel.replaceValue(
                        viewModel.item.value.state,
                        CollectionKey.SELECTION_OF_THE_WEEK,
                        UiState.Error(error)
                    )
                )
            }
            .collect { collection ->
                viewModel.itemState.value = viewModel.itemState.value.copy(
                    state = AdvertisementViewModel.replaceValue(
                        viewModel.itemState.value.state,
                        CollectionKey.SELECTION_OF_THE_WEEK,
                        UiState.Success(collection)
                    )
                )
            }
    }
}
