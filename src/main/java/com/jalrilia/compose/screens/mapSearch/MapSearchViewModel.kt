/*
 * Backs a map search screen by holding search, map and filter state in MutableStateFlows, some of
 * them also exposed read-only. Camera moves come in through onVideosCoordinatesChanged, which
 * calls fetchVideos only for new coordinates. fetchVideos keeps one search job alive at a time and
 * runs SearchSuggestionsAction. loadFilters reads the filters from FilterFactory into categories,
 * and preferences follows the application state from construction on.
 */
package com.jalrilia.compose.screens.mapSearch

import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.net.PlacesClient
import com.jalrilia.UiState
import com.jalrilia.metric.UnitType
import com.jalrilia.training.JalriliaSport
import app.core.AppConfig
import app.discovery.VideoRepository
import favorite.FavoriteRepository
import app.filter.ui.FilterFactory
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.toImmutableSet
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import app.devicedata.ErrorMessages
import kotlinx.coroutines.launch
import app.paging.BottomSheetViewModel
import app.media.UnitPreferences
import app.ResourcePaginated
import app.data.db.FilterEntity
import app.mapsearch.AutocompleteResult
import app.mapsearch.ClearResultsAction
import app.mapsearch.SearchSuggestionsAction
import app.mapsearch.SetDefaultLocation
import com.jalrilia.Resource
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import uistate.MapSearchUiState
import app.settings.ApplicationStateHandler
import timber.log.Timber

class MapSearchViewModel(
    val config: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val videoRepository: VideoRepository,
    favoriteRepository: FavoriteRepository,
    private val profileRepository: UnitPreferences,
    private val filterRepository: FilterFactory,
): BottomSheetViewModel(config, applicationStateHandler) {

    /**
     * The search started by the latest fetchVideos call; it is cancelled before the next one
     * starts.
     */
    private var fetchJob: Job? = null

    var secondaryJob: Job? = null
    /**
     * The selectable sports leave out JalriliaSport.ALL, so the set never contains it.
     */
    val sportOptions: ImmutableSet<JalriliaSport> = JalriliaSport.entries.filter { it != JalriliaSport.ALL }.toImmutableSet()

    var placesClient: PlacesClient? = null
    /**
     * Coordinates of the last camera move that led to a search; onVideosCoordinatesChanged
     * compares new values against it.
     */
    var coordinates: List<Double> = listOf()

    val trainings = MutableStateFlow<Resource<ResourcePaginated<TrainingState>>>(UiState.Idle)
    val refreshState = MutableStateFlow<Resource<Boolean>>(UiState.Idle)
    val itemsState = MutableStateFlow<List<AutocompleteResult>>(listOf())
    val mapItems = itemsState.asStateFlow()
    val listState = MutableStateFlow<List<Any>>(listOf())
    val list = listState.asStateFlow()
    val selectedState = MutableStateFlow<LatLng?>(null)
    val userLocation = selectedState.asStateFlow()
    val errorState = MutableStateFlow<LatLng?>(null)
    val searchLocation = errorState.asStateFlow()
    val categories = MutableStateFlow<List<FilterEntity>>(listOf())
    val preferences = MutableStateFlow(MapSearchUiState())

    /**
     * For as long as viewModelScope lives, each application state emitted copies its userContext
     * into preferences.displaySettings and leaves the other MapSearchUiState fields unchanged.
     */
    init {
        // The filter sheet is shown for the current user.
        applicationState.onEach { state -> preferences.update { it.copy(displaySettings = state.userContext) } }.launchIn(viewModelScope)
    }
    val sheetRequest = uiState

    /**
     * Read once when the view model is built, so a unit change made later is not seen here.
     */
    val unitType: UnitType = profileRepository.loadUnitType()

    val defaultLocation = LatLng(50.367874, 3.080602)
    val maxResults = 99

    fun fetchVideos(sport: JalriliaSport, map: LinkedHashMap<*, *>, refreshFirst: Boolean = false) {

        // Cancelling first stops an older, slower search from finishing after a newer one has
        // started.
        fetchJob?.cancel()
        Timber.tag("MapSearchViewModel")
        Timber.d("FetchVideosByCoordinates called")

        fetchJob = viewModelScope.launch {
            // Generic types are erased at runtime, so this cast checks nothing; keys or values of
            // other types only fail where they are read.
            @Suppress("UNCHECKED_CAST")
            SearchSuggestionsAction(this@MapSearchViewModel, refreshFirst, sport, map as Map<Filter, List<FilterOptionState<*>>>, false)()
        }
    }

    fun onVideosCoordinatesChanged(
        sport: JalriliaSport,
        videosCoordinates: List<Double>,
        map: LinkedHashMap<*, *>,
    ) {

        // containsAll tests for a subset, not for equality or order. Stored [1.0, 2.0, 3.0, 4.0]
        // and new [2.0, 1.0] count as unchanged, and an empty list always does.
        if (coordinates.containsAll(videosCoordinates)) {
            Timber.tag("MapSearchViewModel")
            Timber.d("False positive, the camera position does not changed")
        } else {
            // Stored before fetching so that the next camera move is compared against this
            // position.
            coordinates = videosCoordinates
            fetchVideos(sport = sport, map = map)
        }

    }

    /** The saved filters feed the filter sheet; a failure to read them shows errorOnFilterRetrieve. */
    fun loadFilters(errorOnFilterRetrieve: String) {
        // Each call adds another collector in viewModelScope. Once catch handles an error the flow
        // completes, so categories keeps its last list and gets no more updates.
        filterRepository.filterFlow
            .catch { showMessage(ErrorMessages.fromText(errorOnFilterRetrieve)) }
            .onEach { categories.value = it }
            .launchIn(viewModelScope)
    }

    /** Without the permission the map starts from the default location. */
    fun onLocationPermissionDenied() {
        viewModelScope.launch { SetDefaultLocation(this@MapSearchViewModel) }
    }

    /**
     * Suspends in the caller's coroutine, not in viewModelScope.
     */
    suspend fun clearSearchResults() = ClearResultsAction(this)()

}
