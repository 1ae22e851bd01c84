/*
 * Starts loading every content collection for an advertisement item, at most once per loadedFlag.
 * Each collection is refreshed in viewModelScope through viewModel.refresh with the author's id.
 * When the item has no author, every collection except the selection of the week is instead
 * written straight into itemState as a success with an empty page. The flag is set right after the
 * launches, before any refresh finishes.
 */
package advertisement

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.jalrilia.advertisement.AdvertisementItem
import com.jalrilia.advertisement.AdvertisementViewModel
import com.jalrilia.UiState
import app.CollectionKey
import app.ResourcePaginated
import kotlinx.coroutines.launch

internal suspend fun loadSections(
  loadedFlag: MutableState<Boolean>,
  viewModel: AdvertisementViewModel,
  item: AdvertisementItem
) {
  // Once loadedFlag is true, repeated calls such as recompositions return without starting new
  // requests.
  if (!loadedFlag.value) {
    val authorId = item.author?.id
    // The selection of the week is refreshed even when authorId is null.
    viewModel.viewModelScope.launch {
      viewModel.refresh(
          key = CollectionKey.SELECTION_OF_THE_WEEK,
          authorId
      )
    }
    val author = item.author
    if (author != null) {
      viewModel.viewModelScope.launch {
        viewModel.refresh(CollectionKey.PLAYLISTS, author.id)
      }
    } else {
      // Without an author no request is made, and the playlists entry becomes a success holding an
      // empty ResourcePaginated, put into the map through replaceValue.
      viewModel.itemState.value = viewModel.itemState.value.copy(
          state = AdvertisementViewModel.replaceValue(
              viewModel.itemState.value.state,
              CollectionKey.PLAYLISTS, UiState.Success(
              data = ResourcePaginated()
          )
          )
      )
    }

    item.author?.let {
      viewModel.viewModelScope.launch {
        viewModel.refresh(
            CollectionKey.SCENICS, it
            .id
        )
      }
    } ?: run {
      viewModel.itemState.value =
          viewModel.itemState.value.copy(
              state = AdvertisementViewModel.replaceValue(
                  viewModel.itemState.value.state,
                  CollectionKey.SCENICS,
                  UiState.Success(
                      data = ResourcePaginated()
                  )
              )
          )
    }

    item.author?.let {
      viewModel.viewModelScope.launch {
        viewModel.refresh(
            CollectionKey.MAP_MODE, it
            .id
        )
      }
    } ?: run {
      viewModel.itemState.value =
          viewModel.itemState.value.copy(
              state = AdvertisementViewModel.replaceValue(
                  viewModel.itemState.value.state,
                  CollectionKey.MAP_MODE,
                  UiState.Success(
                      data = ResourcePaginated()
                  )
              )
          )
    }
    item.author?.let {
      viewModel.viewModelScope.launch {
        viewModel.refresh(
            CollectionKey.WORKOUTS, it
            .id
        )
      }
    } ?: run {
      viewModel.itemState.value =
          viewModel.itemState.value.copy(
              state = AdvertisementViewModel.replaceValue(
                  viewModel.itemState.value.state,
                  CollectionKey.WORKOUTS, UiState.Success(
                  data = ResourcePaginated()
              )
              )
          )
    }
    // Set right after the launches return, so a later call sees true even while refreshes are
    // still running.
    loadedFlag.value = true
  }
}
