package com.jalrilia.trainingapps.helper.fragment.mapmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.dto.ResponseGpsOnly
import app.mapmode.AltPagedFetchLambda
import app.mapmode.FirstPageFetchLambda
import app.mapmode.PagedFetchLambda
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.content.MapModeObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The map mode's track lists, shared (activity scope) by the browse panel and the all-tracks and
 * my-tracks grids: the map modes ([allTracks], [browseTracks]) and the user's favourite routes
 * ([favourites]), 50 a page from the legacy API; and the chosen track with its coordinates.
 */
class MapModeViewModel(val repository: MapModeRepository) : ViewModel() {

    /** 1 lists the user's tracks, 2 all tracks. */
    var mode = 1
    var lastMode = 1
    var needsTracksLoad = true
    var needsFavouritesReload = true

    /** The next page to request; the scroll listeners count it up. */
    var pageNumber = 1
    val page: Int get() = pageNumber

    val loading = MutableLiveData(false)
    /** [loading] as the layouts bind it. */
    val isLoadingData: LiveData<Boolean> get() = loading

    val coroutineScope: CoroutineScope get() = viewModelScope

    /** Pages of the map modes, and of the user's favourite routes. */
    val altData = MutableLiveData<ResponseGpsOnly>()
    val pagedData = MutableLiveData<ResponseGpsOnly>()

    val allTracks: LiveData<ArrayList<MapModeObject>> = altData.map(PageCollector())
    val browseTracks: LiveData<ArrayList<MapModeObject>> get() = allTracks
    val favourites: LiveData<ArrayList<MapModeObject>> = pagedData.map(PageCollector())

    val selectedTrack = MutableLiveData<MapModeObject>()
    val tracks = MutableLiveData<List<Coordinate?>>()

    /** The first page of the map modes. */
    fun loadTracks() {
        pageNumber = 1
        coroutineScope.launch { loadMyTracks() }
    }

    /** The page [page] of the map modes. */
    suspend fun loadMyTracks() = with(AltPagedFetchLambda(this)) { coroutineScope.invoke() }

    /** The first page of the user's favourite routes. */
    fun reloadFavoritesTracks() {
        pageNumber = 1
        coroutineScope.launch { with(FirstPageFetchLambda(this@MapModeViewModel)) { invoke() } }
    }

    fun loadFavourites() = reloadFavoritesTracks()

    fun loadRoutes() = reloadFavoritesTracks()

    /** The page [page] of the user's favourite routes. */
    suspend fun loadFavoritesTracks() = with(PagedFetchLambda(this)) { coroutineScope.invoke() }

    /** Joins the pages of one list: page 1 starts it again, a later page is appended. */
    private inner class PageCollector : (ResponseGpsOnly) -> ArrayList<MapModeObject> {
        private val items = ArrayList<MapModeObject>()

        override fun invoke(response: ResponseGpsOnly): ArrayList<MapModeObject> {
            if (pageNumber <= 1) items.clear()
            items.addAll(response.data.orEmpty())
            return ArrayList(items)
        }
    }
}
