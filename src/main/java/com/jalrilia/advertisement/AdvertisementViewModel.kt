/*
 * Backs an advertisement screen: it exposes the selected advertisement as screen state, loads the
 * author's content sections on demand and records which event the user opened.
 * setSelectedAdvertisement moves itemState from Loading to success. refresh hands each collection
 * key to a loader that receives this view model and reaches the repositories through dataSource
 * and settingsProvider. loadVideo writes to the settings DataStore, and the collector started in
 * init reacts to each such write by recomputing sportChangedFlow against the last id passed to
 * loadVideo.
 */
package com.jalrilia.advertisement

import advertisement.AdvertisementContentScreenState
import advertisement.AuthorMapsLoader
import advertisement.AuthorPlaylistsLoader
import advertisement.AuthorScenicsLoader
import advertisement.CollectionLoadLambda
import advertisement.WorkoutsLoadLambda
import app.ResourcePaginated
import com.jalrilia.UiState
import events.FilterEvent
import app.AdvertisementAnalyticsEvent
import app.CollectionKey
import app.core.AppConfig
import app.discovery.VideoRepository
import app.feed.UserRepository
import app.paging.BottomSheetViewModel
import app.playlist.PlaylistRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.Resource
import com.jalrilia.training.JalriliaSport
import favorite.FavoriteRepository
import kotlinx.collections.immutable.toImmutableList
import androidx.datastore.core.DataStore
import screen.ApplicationSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import selection.matchesSelectedSport
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.util.Date

class AdvertisementViewModel(
    jalriliaContext: AppConfig,
    private val applicationStateHandler: ApplicationStateHandler,
    private val applicationSettingsDataStore: DataStore<ApplicationSettings>,
    private val userRepository: UserRepository,
    videoRepository: VideoRepository,
    private val playlistRepository: PlaylistRepository,
    favoriteRepository: FavoriteRepository,
) : BottomSheetViewModel(jalriliaContext, applicationStateHandler) {
    /**
     * Starts as Loading until setSelectedAdvertisement replaces the section with a success. item
     * is the read-only view of the same flow.
     */
    val itemState = MutableStateFlow(
        AdvertisementContentScreenState(
            advertisementSection = Resource.Loading
        )
    )
    val item = itemState.asStateFlow()
    /** The user repository the author loaders fetch through. */
    val dataSource: UserRepository get() = userRepository
    /** The playlist repository the author playlist loader fetches through. */
    val settingsProvider: PlaylistRepository get() = playlistRepository
    /**
     * Holds every sport except the ALL entry, in enum declaration order, as an immutable list.
     */
    val sports = JalriliaSport.entries.filter { it != JalriliaSport.ALL }.toImmutableList()
    private val _sportChanged = MutableStateFlow(false)
    val sportChangedFlow = _sportChanged.asStateFlow()
    /**
     * Starts at 0 and is set by loadVideo. The settings collector checks the application state
     * against this id.
     */
    private val selectedSportId = MutableStateFlow(0)

    init {
        // Re-evaluate whether the selected sport still matches the app state whenever settings change
        viewModelScope.launch {
            applicationSettingsDataStore.data.collect {
                _sportChanged.value = !applicationStateHandler.stateFlow.value.matchesSelectedSport(
                    selectedSportId.value
                )
            }
        }
    }

    /**
     * Loads one section of the author's page: the selection of the week from the author's
     * favorites, the other sections from the author's own content. A null id loads nothing.
     */
    suspend fun refresh(key: CollectionKey, id: Int?) {
        when (key) {
            // Only this branch passes the id on unchecked and still nullable. The other four wrap
            // their loader in id?.let, so a null id skips them.
            CollectionKey.SELECTION_OF_THE_WEEK -> CollectionLoadLambda(id, this)(viewModelScope)
            CollectionKey.PLAYLISTS -> id?.let { AuthorPlaylistsLoader(this, it).load() }
            CollectionKey.SCENICS -> id?.let { AuthorScenicsLoader(this, it).load() }
            CollectionKey.MAP_MODE -> id?.let { AuthorMapsLoader(this, it).load() }
            CollectionKey.WORKOUTS -> id?.let { WorkoutsLoadLambda(this, it)(viewModelScope) }
        }
    }

    companion object {
        /**
         * Returns a new map and leaves the given one unchanged. A key that is not already present
         * is not added.
         */
        @JvmStatic
        fun replaceValue(
            map: Map<CollectionKey, UiState<ResourcePaginated<out FilterEvent>>>,
            key: CollectionKey,
            value: UiState<ResourcePaginated<out FilterEvent>>,
        ): Map<CollectionKey, UiState<ResourcePaginated<out FilterEvent>>> {
            // mapValues keeps the original key set, which is why an absent key is never inserted.
            // The copy is made mutable but is typed as a read-only Map.
            return map.mapValues {
                if (it.key == key) {
                    value
                } else {
                    it.value
                }
            }.toMutableMap()
        }
    }

    // Stores the displayed event in the device settings and records the optional analytics checkpoint
    fun loadVideo(
        id: Int,
        name: String,
        analyticsEvent: AdvertisementAnalyticsEvent?,
    ) {
        // Runs synchronously before the coroutine is launched, so it happens ahead of the settings
        // write below.
        applicationStateHandler.onIntentReceived(null, null)
        viewModelScope.launch {
            // The id is set before updateData, so the settings emission caused by this write is
            // compared against the new id rather than the previous one.
            selectedSportId.value = id
            applicationSettingsDataStore.updateData {
                it.copy(
                    deviceSettings = it.deviceSettings.copy(
                        allEventDisplayedDate = it.deviceSettings.allEventDisplayedDate.toMutableList().apply {
                            // Appends without checking for an existing entry, so opening the same
                            // event twice leaves two records with different timestamps.
                            add(AllEventDisplay(id, name, Date()))
                        }.toList()
                    )
                )
            }
        }
        // The checkpoint is recorded right away on the calling thread, without waiting for the
        // launched settings write to finish.
        if (analyticsEvent != null) {
            applicationStateHandler.addCheckpoint(
                checkpoint = analyticsEvent,
                resource = Resource.SuccessState(applicationStateHandler.stateFlow.value)
            )
        }

    }

    fun setSelectedAdvertisement(
        advertisementItem: AdvertisementItem,
    ) {
        itemState.value = itemState.value.copy(
            advertisementSection = Resource.SuccessState(advertisementItem)
        )
    }
}
