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
import kotlinx.coroutines.launch
import app.paging.BottomSheetViewModel
import app.media.UnitPreferences
import search.FetchVideosByCoordinates
import app.settings.ApplicationStateHandler
import timber.log.Timber

class MapSearchViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    val videoRepository: VideoRepository,
    favoriteRepository: FavoriteRepository,
    private val profileRepository: UnitPreferences,
    private val filterRepository: FilterFactory,
): BottomSheetViewModel(jalriliaContext, applicationStateHandler) {

    private var fetchJob: Job? = null

    var secondaryJob: Job? = null
    /**
     * The selectable sports leave out JalriliaSport.ALL, so the set never contains it.
     */
    val sports: ImmutableSet<JalriliaSport> = JalriliaSport.entries.filter { it != JalriliaSport.ALL }.toImmutableSet()

    var placesClient: PlacesClient? = null
    private var videoCoordinates: List<Double> = listOf()

    private val sportState = MutableStateFlow<UiState<JalriliaSport>>(UiState.Idle)
    private val unitState = MutableStateFlow<UiState<UnitType>>(UiState.Idle)
    val itemsState = MutableStateFlow<List<Any>>(listOf())
    val items = itemsState.asStateFlow()
    val listState = MutableStateFlow<List<Any>>(listOf())
    val list = listState.asStateFlow()
    val selectedState = MutableStateFlow<JalriliaSport?>(null)
    val selected = selectedState.asStateFlow()
    val errorState = MutableStateFlow<String?>(null)
    val error = errorState.asStateFlow()

    val unitType: UnitType = profileRepository.loadUnitType()

    val defaultLocation = LatLng(50.367874, 3.080602)
    val maxResults = 99

    fun fetchVideos(sport: JalriliaSport, map: LinkedHashMap<*, *>, refreshFirst: Boolean = false) {

        // The previous fetch is cancelled so that only the latest request can update the state.
        fetchJob?.cancel()
        // Timber.tag applies only to the next log call, so it has to be set again before each log.
        Timber.tag("MapSearchViewModel")
        Timber.d("FetchVideosByCoordinates called")

        fetchJob = viewModelScope.launch {
            FetchVideosByCoordinates(this@MapSearchViewModel, refreshFirst, sport, map, false)
        }
    }

    fun onVideosCoordinatesChanged(
        sport: JalriliaSport,
        videosCoordinates: List<Double>,
        map: LinkedHashMap<*, *>,
    ) {

        // A fetch is skipped when every new value already appears in the stored list. Order and
        // count are not compared, and an empty list never triggers a fetch.
        if (videoCoordinates.containsAll(videosCoordinates)) {
            Timber.tag("MapSearchViewModel")
            Timber.d("False positive, the camera position does not changed")
        } else {
            // The list is stored before fetching so the next camera change is compared against
            // this position.
            videoCoordinates = videosCoordinates
            fetchVideos(sport = sport, map = map)
        }

    }

}
