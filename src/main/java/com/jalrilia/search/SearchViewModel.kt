/*
 * Holds the search screen's state and starts searches. Construction builds fixed sport and content
 * choice lists from their enums. Each search call first restarts a collector that copies the
 * filter store's saved filters into the myFilters field of filterState. It then launches a
 * SearchRunner with the terms, content, sport and chosen filter options, and both run side by side
 * in viewModelScope.
 */
package com.jalrilia.search

import androidx.lifecycle.viewModelScope
import app.settings.ApplicationStateHandler
import app.paging.BottomSheetViewModel
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import app.core.AppConfig
import favorite.FavoriteRepository
import app.filter.ui.FilterFactory
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import catalog.maps.MapRepository
import app.playlist.PlaylistRepository
import app.media.UnitPreferences
import app.search.SearchRunner
import app.search.SearchScreenState
import app.sensor.CurrentProfileStore
import app.discovery.VideoRepository
import jalsatix.WorkoutRepository

class SearchViewModel(
                      jalriliaContext: AppConfig,
                      applicationStateHandler: ApplicationStateHandler,
                      val videoRepository: VideoRepository,
                      val workoutRepository: WorkoutRepository,
                      val mapModeRepository: MapRepository,
                      val contentRepository: PlaylistRepository,
                      profileRepository: UnitPreferences,
                      sessionRepository: CurrentProfileStore,
                      val favoriteRepository: FavoriteRepository,
                      private val filterRepository: FilterFactory) : BottomSheetViewModel(jalriliaContext,applicationStateHandler) {

  val unitType = profileRepository.loadUnitType()

  // keep track of the state we're in ...
  val filterState = MutableStateFlow(SearchScreenState())

  /**
   * Read-only view of the state.
   */
  val filterStateFlow = filterState.asStateFlow()

  //fetched only one time, then this data does not have any flow in order
  //to have updates
  val sportsList   : ImmutableList<JalriliaSport>
  val contentList  : ImmutableList<JalriliaContent>

  init {
    sessionRepository.getCurrentProfile()
    val sportList  = mutableListOf<JalriliaSport>()
    val sportEntry = JalriliaSport.entries
    // Copies every sport except ALL, in enum declaration order; for example, entries ALL, A, B
    // give the list A, B.
    sportEntry.forEach { s ->
      if (s != JalriliaSport.ALL) {
        sportList.add(s)
      }
    }
    sportsList = sportList.toImmutableList()

    val contentList  = mutableListOf<JalriliaContent>()
    val contentEntry = JalriliaContent.entries
    // Keeps every content type except MULTIPLAYER and EVENT, in enum declaration order.
    contentEntry.forEach { c ->
      if (c !in listOf(JalriliaContent.MULTIPLAYER, JalriliaContent.EVENT)) {
        contentList.add(c)
      }
    }
    this.contentList = contentList.toImmutableList()
  }

  /**
   * Collector started by the latest search call; it is null before the first call and is cancelled
   * when the next search replaces it.
   */
  private var filterJob: Job? = null

  fun search(
    searchTerms: String,
    currentContent: JalriliaContent,
    currentSport: JalriliaSport,
    filterStateMap: LinkedHashMap<*, *>?,
    fromCall: Boolean,
    errorOnFilterRetrieve: String
  ) {

    // The collector lives in viewModelScope and stops when the view model is cleared; each call to
    // search replaces the previous collector.
    filterJob?.cancel()
    // The update inside map is the side effect, and launchIn's collection of the mapped values is
    // what drives it. catch ends the upstream, so after a filter-store failure is passed to
    // logAndEmit, myFilters stops changing until the next search starts a new collector.
    filterJob = filterRepository
      .filterStore
      .getObservable()
      .catch { ex -> errorOnFilterRetrieve.logAndEmit(ex) }
      .map { list -> filterState.update { it.copy(myFilters = list) } }
      .cancellable()
      .launchIn(viewModelScope)

    // A null filterStateMap becomes an empty map, so the runner searches without filter options.
    // This job is not stored, so a later search does not cancel an earlier run still in progress.
    viewModelScope.launch { SearchRunner(
                                                              this@SearchViewModel,
                                                              currentContent,
                                                              currentSport,
                                                              searchTerms,
                                                              filterStateMap.orEmpty() as Map<Filter, List<FilterOptionState<*>>>,
                                                              fromCall)() }
  }

}
