package com.jalrilia.showall

import androidx.lifecycle.viewModelScope
import app.settings.ApplicationStateHandler
import app.paging.ContentViewModel
import com.jalrilia.Resource
import app.core.AppConfig
import download.DownloadTracker
import favorite.FavoriteRepository
import app.filter.ui.FilterFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import app.ResourcePaginated
import app.filtering.convertFilterOptionsFlowToMap
import app.playlist.PlaylistVideoFetcher
import com.jalrilia.video.ScenicObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import catalog.maps.MapRepository
import app.playlist.PlaylistRepository
import app.media.UnitPreferences
import app.sensor.CurrentProfileStore
import app.showall.filter.loadContent
import android.content.Context
import app.Descriptor
import app.toTrainingState
import app.action.ItemAction
import app.browse.ui.navigateToTraining
import app.browse.ui.openPlaylist
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.playlist.PlaylistState
import kotlinx.coroutines.flow.update
import navigation.NavigationController
import app.showall.filter.ShowAllScreenState
import app.showall.filter.ShowAllStateFlow
import timber.log.Timber
import app.feed.UserRepository
import app.discovery.VideoRepository
import jalsatix.WorkoutRepository

class ShowAllViewModel(
                       jalriliaContext: AppConfig,
                       applicationStateHandler: ApplicationStateHandler,
                       internal val videoRepository: VideoRepository,
                       internal val workoutRepository: WorkoutRepository,
                       internal val mapModeRepository: MapRepository,
                       internal val introRepository: UserRepository,
                       internal val contentRepository: PlaylistRepository,
                       internal val favoriteRepository: FavoriteRepository,
                       profileRepository: UnitPreferences,
                       internal val sessionRepository: CurrentProfileStore,
                       internal val downloadRepository: DownloadTracker,
                       private val filterRepository: FilterFactory) : ContentViewModel(jalriliaContext,applicationStateHandler) {

  /**
   * Read once at construction; as a val it is not refreshed later.
   */
  val unitType = profileRepository.loadUnitType()

  // keep track of the state we're in ...
  internal val showAllState = MutableStateFlow(ShowAllScreenState())

  val showAllStateFlow = showAllState.asStateFlow()

  /** Puts [state] in place of the screen state, before a load reads it. */
  fun setState(state: ShowAllScreenState) {
    showAllState.value = state
  }

  private var filterJob: Job? = null

  fun fetchContent(
    filterStateMap: LinkedHashMap<*, *>?,
    fromCall: Boolean,
    errorOnFilterRetrieve: String
  ) {
    // The tag set here applies only to the next logging call.
    Timber.tag("ShowAllFetch")
    Timber.d("filterStateMap is $filterStateMap")

      // Loading starts before filters are observed; both run concurrently in viewModelScope, so
      // neither waits for the other. Each call replaces the previous filter collector.
      @Suppress("UNCHECKED_CAST")
      val filterOptions = (filterStateMap ?: emptyMap<Filter, List<FilterOptionState<*>>>()) as Map<Filter, List<FilterOptionState<*>>>
      viewModelScope.launch { loadContent(this@ShowAllViewModel, filterOptions, fromCall) }

    // A failure in the filter stream goes to logAndEmit with the given message; the stream then
    // completes.
    filterJob?.cancel()
    filterJob = ShowAllStateFlow(filterRepository
      .filterStore
      .getObservable()
      .catch { ex -> errorOnFilterRetrieve.logAndEmit(ex) }, this)
      .cancellable()
      .launchIn(viewModelScope)
  }

  /**
   * Loads a page of the playlist's videos into the screen state: the first page, or with [next]
   * the page after the one shown. Loading is shown only on the first page.
   */
  suspend fun loadPlaylistContents(playlistId: Int, filterOptions: Map<Filter, List<FilterOptionState<*>>>, next: Boolean) {
    flow<ResourcePaginated<ScenicObject>> {
      PlaylistVideoFetcher(contentRepository, playlistId, convertFilterOptionsFlowToMap(filterOptions, showAllState.value.showAllResource, next)).invoke { emit(it) }
    }.onStart {
      if (!next) showAllState.update { it.copy(showAllResource = Resource.Loading) }
    }.catch { e ->
      showAllState.update { it.copy(showAllResource = Resource.Error(e)) }
    }.collect { page ->
      showAllState.update { it.copy(showAllResource = Resource.Success(page)) }
    }
  }

  /** Drops the chosen filters and loads the list again from its first page. */
  fun resetShowAll() {
    showAllState.update { it.copy(filters = null) }
    viewModelScope.launch { loadContent(this@ShowAllViewModel, emptyMap(), false) }
  }

  /** How many items a row of the list holds: two playlists, three of the other contents. */
  fun columnCount(type: ContentType): Int = if (type == ContentType.PLAYLIST) 2 else 3

  /** Opens the picked item: a playlist on its screen, a training on its details. */
  fun onItemAction(action: ItemAction, navigator: NavigationController, context: Context) {
    when (val item = action.item) {
      is PlaylistState -> navigator.openPlaylist(item)
      is TrainingState -> navigateToTraining(navigator, item, item.id, item.contentType, showAllState.value.contentCategory)
      is Descriptor -> item.toTrainingState().let { navigateToTraining(navigator, it, it.id, it.contentType, showAllState.value.contentCategory) }
    }
  }
}
