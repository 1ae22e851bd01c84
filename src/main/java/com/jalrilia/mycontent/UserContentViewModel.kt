package com.jalrilia.mycontent

import androidx.lifecycle.viewModelScope
import com.jalrilia.UiState
import com.jalrilia.favorite.FavoriteState
import app.core.AppConfig
import app.devicedata.ErrorMessages
import download.DownloadTracker
import app.errors.ErrorReporter
import favorite.FavoriteRepository
import app.feed.UserRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import logging.AppLogger
import app.paging.ContentViewModel
import app.playlist.PlaylistRepository
import app.ResourcePaginated
import app.settings.ApplicationStateHandler

/**
 * Holds one StateFlow per content list. Each list starts as IdleState, becomes SuccessState on
 * every emission, and has its failures passed to ErrorReporter together with that list's own
 * state.
 */
open class UserContentViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    private val userContentRepository: UserRepository,
    private val downloadRepository: DownloadTracker,
    private val favoriteRepository: FavoriteRepository,
    private val contentRepository: PlaylistRepository
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    private val _moviesState = MutableStateFlow<UiState<ResourcePaginated<Movie>>>(UiState.IdleState)
    val moviesStateFlow = _moviesState.asStateFlow()

    private val _seriesState = MutableStateFlow<UiState<ResourcePaginated<Series>>>(UiState.IdleState)
    val seriesStateFlow = _seriesState.asStateFlow()

    private val _favoritesState = MutableStateFlow<UiState<ResourcePaginated<Content>>>(UiState.IdleState)
    val favoritesStateFlow = _favoritesState.asStateFlow()

    private val _episodesState = MutableStateFlow<UiState<ResourcePaginated<Episode>>>(UiState.IdleState)
    val episodesStateFlow = _episodesState.asStateFlow()

    private val _historyState = MutableStateFlow<UiState<ResourcePaginated<Content>>>(UiState.IdleState)
    val historyStateFlow = _historyState.asStateFlow()

    private val _downloadsState = MutableStateFlow<UiState<ResourcePaginated<Content>>>(UiState.IdleState)
    val downloadsStateFlow = _downloadsState.asStateFlow()

    private val _watchlistState = MutableStateFlow<UiState<ResourcePaginated<Playlist>>>(UiState.IdleState)
    val watchlistStateFlow = _watchlistState.asStateFlow()

    private val _recentState = MutableStateFlow<UiState<ResourcePaginated<Playlist>>>(UiState.IdleState)
    val recentStateFlow = _recentState.asStateFlow()

    private val _continueState = MutableStateFlow<UiState<ResourcePaginated<Content>>>(UiState.IdleState)
    val continueStateFlow = _continueState.asStateFlow()

    /**
     * Reloads every list with force = false. Each list is paginated against its own current state
     * value.
     */
    open fun refresh() {
        val pagination = paginate(emptyMap(), _moviesState.value, false)

        val observeMovies = userContentRepository.getAllFavorites(pagination)
            .map { data -> _moviesState.value = UiState.SuccessState(data) }
            .catch { ErrorReporter.report(it, _moviesState) }
            .cancellable()

        // Collection is tied to viewModelScope, so it stops when the ViewModel is cleared.
        observeMovies.launchIn(viewModelScope)

        downloadRepository.loadContentList()
            .map { data -> _seriesState.value = UiState.SuccessState(data) }
            .catch { ErrorReporter.report(it, _seriesState) }
            .cancellable()
            .launchIn(viewModelScope)

        loadFavorites(false)
        loadDownloads(false)
        loadWatchlist(false)
        
        // observeContent fills _recentState. It is the only writer of that state shown here.
        observeContent()
        
        val continuePagination = paginate(emptyMap(), _continueState.value, false)
        
        contentRepository.getFavoritesPlaylist(continuePagination)
            .map { data -> _continueState.value = UiState.SuccessState(data) }
            .catch { ErrorReporter.report(it, _continueState) }
            .cancellable()
            .launchIn(viewModelScope)
        
        loadHistory(false)
    }


    /**
     * When force is true, it is passed to paginate. refresh always passes false.
     */
    open fun loadWatchlist(force: Boolean) {
        val pagination = paginate(emptyMap(), _watchlistState.value, force)
        
        contentRepository.loadUnlockedPlaylists(
            query = null, 
            pageable = pagination
        )
            .map { data -> _watchlistState.value = UiState.SuccessState(data) }
            .catch { ErrorReporter.report(it, _watchlistState) }
            .cancellable()
            .launchIn(viewModelScope)
    }

    open fun loadFavorites(force: Boolean) {
        val pagination = paginate(emptyMap(), _favoritesState.value, force)
        
        userContentRepository.fetchSportFlow(null, pagination)
            .map { data -> _favoritesState.value = UiState.SuccessState(data) }
            .catch { ErrorReporter.report(it, _favoritesState) }
            .cancellable()
            .launchIn(viewModelScope)
    }

    open fun loadDownloads(force: Boolean) {
        val pagination = paginate(emptyMap(), _downloadsState.value, force)
        userContentRepository.fetchProfileFlow(pagination)
            .map { data -> _downloadsState.value = UiState.SuccessState(data) }
            .catch { ErrorReporter.report(it, _downloadsState) }
            .cancellable()
            .launchIn(viewModelScope)
    }

    open fun loadHistory(force: Boolean) {
        val pagination = paginate(emptyMap(), _historyState.value, force)
        userContentRepository.fetchSportSummaryFlow(null, pagination)
            .map { data -> _historyState.value = UiState.SuccessState(data) }
            .catch { ErrorReporter.report(it, _historyState) }
            .cancellable()
            .launchIn(viewModelScope)
    }

    /**
     * Returns the flow without collecting it, so nothing runs until the caller collects it.
     */
    fun toggleFavorite(newState: FavoriteState, errorMessage: String) =
        favoriteRepository.toggleFavorite(newState.contentId, newState.contentType, newState.isFavorite)
            .catch { error ->
                AppLogger.logger.logError(error)
                showMessage(ErrorMessages.error(errorMessage))
            }

    companion object {
        @JvmStatic
        fun UserContentViewModel.observeContent() {
            contentRepository.observeUnlockedPlaylists()
                .map { data -> _recentState.value = UiState.SuccessState(data) }
                .catch { ErrorReporter.report(it, _recentState) }
                .cancellable()
                .launchIn(viewModelScope)
        }
    }
}
