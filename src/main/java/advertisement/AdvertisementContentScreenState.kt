/*
 * Holds the advertisement screen's state: the advertisement item itself plus one loading state per
 * content collection.
 */
package advertisement

import app.CollectionKey
import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.advertisement.AdvertisementItem
import events.FilterEvent

data class AdvertisementContentScreenState(
  val advertisementSection: UiState<AdvertisementItem>,
  val state: Map<CollectionKey, UiState<ResourcePaginated<out FilterEvent>>>
) {

  /**
   * Starts the screen in loading state with all five collections Idle, so each key has an entry
   * before any refresh runs.
   */
  constructor(advertisementSection: UiState.Loading) : this(
      advertisementSection,
      mapOf(
          CollectionKey.SELECTION_OF_THE_WEEK to UiState.Idle,
          CollectionKey.PLAYLISTS to UiState.Idle,
          CollectionKey.SCENICS to UiState.Idle,
          CollectionKey.MAP_MODE to UiState.Idle,
          CollectionKey.WORKOUTS to UiState.Idle,
      )
  )

}
