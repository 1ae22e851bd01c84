/*
 * Loads an author's workouts and records the request's progress under the WORKOUTS key of the view
 * model's item state. The data source flow starts from an empty page. onStart writes Loading, and
 * catch writes Error with the thrown cause. Every emitted page is converted to training-state
 * items and written as Success.
 */
package advertisement

import app.CollectionKey
import app.ResourcePaginated
import app.toTrainingState
import com.jalrilia.UiState
import com.jalrilia.advertisement.AdvertisementViewModel
import com.jalrilia.common.Author
import com.jalrilia.content.Workout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart

class WorkoutsLoadLambda(
    private val viewModel: AdvertisementViewModel,
    private val authorId: Int
) {
    /**
     * There is no null guard here, because authorId is a non-null Int, so the fetch always starts.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.dataSource.fetchGoalsFlow(
            authorId,
            ResourcePaginated(data = emptyList())
        ).onStart {
            viewModel.itemState.value = viewModel.itemState.value.copy(
                state = AdvertisementViewModel.replaceValue(
                    viewModel.item.value.state, CollectionKey.WORKOUTS, UiState.Loading
                )
            )
        }.catch { error ->
            viewModel.itemState.value = viewModel.itemState.value.copy(
                state = AdvertisementViewModel.replaceValue(
                    viewModel.item.value.state, CollectionKey.WORKOUTS, UiState.Error(error)
                )
            )
        }.collect {
            val items = it.data.map(Workout::toTrainingState)
            // copy leaves the other item-state fields as they are, and only the WORKOUTS entry
            // gets the new Success value.
            viewModel.itemState.value = viewModel.itemState.value.copy(
                state = AdvertisementViewModel.replaceValue(
                    viewModel.itemState.value.state,
                    CollectionKey.WORKOUTS,
                    UiState.Success(data = ResourcePaginated(data = items))
                )
            )
        }
    }
}
