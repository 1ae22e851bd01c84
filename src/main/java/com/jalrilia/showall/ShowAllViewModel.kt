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
import kotlinx.coroutines.launch
import catalog.maps.MapRepository
import app.playlist.PlaylistRepository
import app.media.UnitPreferences
import app.sensor.CurrentProfileStore
import app.showall.filter.LoadContentCoroutine
import app.showall.filter.ShowAllScreenState
import app.showall.filter.ShowAllStateFlow
import timber.log.Timber
import app.feed.UserRepository
import app.discovery.VideoRepository
import jalsatix.WorkoutRepository

class ShowAllViewModel(
                       jalriliaContext: AppConfig,
                       applicationStateHandler: ApplicationStateHandler,
                       private val videoRepository: VideoRepository,
                       private val workoutRepository: WorkoutRepository,
                       private val mapModeRepository: MapRepository,
                       private val introRepository: UserRepository,
                       private val contentRepository: PlaylistRepository,
                       private val favoriteRepository: FavoriteRepository,
                       profileRepository: UnitPreferences,
                       private val sessionRepository: CurrentProfileStore,
                       private val downloadRepository: DownloadTracker,
                       private val filterRepository: FilterFactory) : ContentViewModel(jalriliaContext,applicationStateHandler) {

  /**
   * Read once at construction; as a val it is not refreshed later.
   */
  val unitType = profileRepository.loadUnitType()

  // keep track of the state we're in ...
  private val showAllState = MutableStateFlow(
    ShowAllScreenState(
      allVideos    = null,
      workouts     = null,
      maps         = null,
      playlists    = null,
      freerides    = null,
      myContent    = null,
      displayedContentList = Resource.IdleState)
  )

  val showAllStateFlow = showAllState.asStateFlow()

  fun fetchContent(
    filterStateMap: LinkedHashMap<*, *>?,
    fromCall: Boolean,
    errorOnFilterRetrieve: String
  ) {
    // The tag set here applies only to the next logging call.
    Timber.tag("ShowAllFetch")
    Timber.a("filterStateMap is $filterStateMap")

      // Loading starts before filters are observed; both run concurrently in viewModelScope, so
      // neither waits for the other, and each call adds new coroutines.
      viewModelScope.launch(block = LoadContentCoroutine(
      this,
       filterStateMap,
       fromCall))

    // A failure in the filter stream goes to logAndEmit with the given message; the stream then
    // completes.
    filterRepository
      .filterStore
      .getObservable()
      .catch { ex -> errorOnFilterRetrieve.logAndEmit(ex) }
      .map { list ->
      ShowAllStateFlow(this, list).update()
    }
      .cancellable()
      .launchIn(viewModelScope)
  }

}
