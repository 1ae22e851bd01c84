/*
 * Drives a user's content screens through nine paired state flows, each fed by one repository
 * flow. Every load method reads its state's current value to build pagination, writes each emitted
 * page into that state as a success, and passes any error to ErrorReporter together with the same
 * state. refresh starts every load at once, with force false. The collectors run in
 * viewModelScope. toggleFavorite differs: it returns its flow without launching it, so nothing
 * happens until a caller collects it.
 */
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
import app.Descriptor
import com.jalrilia.content.CoachingObject
import com.jalrilia.content.MapModeObject
import com.jalrilia.content.VideoObject
import com.jalrilia.content.Workout
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.video.ScenicObject

/**
 * Open, with open load methods, so subclasses can swap the source of any single list while keeping
 * refresh as the entry point.
 */
open class UserContentViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    protected val userContentRepository: UserRepository,
    private val downloadRepository: DownloadTracker,
    private val favoriteRepository: FavoriteRepository,
    protected val contentRepository: PlaylistRepository
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    /**
     * Each list keeps a mutable internal flow and exposes only a read-only view. All nine lists
     * start at IdleState until their first emission.
     */
    internal val moviesState = MutableStateFlow<UiState<ResourcePaginated<Descriptor>>>(UiState.IdleState)
    val moviesStateFlow = moviesState.asStateFlow()

    internal val seriesState = MutableStateFlow<UiState<ResourcePaginated<VideoObject>>>(UiState.IdleState)
    val seriesStateFlow = seriesState.asStateFlow()

    internal val favoritesState = MutableStateFlow<UiState<ResourcePaginated<ScenicObject>>>(UiState.IdleState)
    val favoritesStateFlow = favoritesState.asStateFlow()

    internal val episodesState = MutableStateFlow<UiState<ResourcePaginated<CoachingObject>>>(UiState.IdleState)
    val episodesStateFlow = episodesState.asStateFlow()

    internal val historyState = MutableStateFlow<UiState<ResourcePaginated<Workout>>>(UiState.IdleState)
    val historyStateFlow = historyState.asStateFlow()

    internal val downloadsState = MutableStateFlow<UiState<ResourcePaginated<MapModeObject>>>(UiState.IdleState)
    val downloadsStateFlow = downloadsState.asStateFlow()

    internal val watchlistState = MutableStateFlow<UiState<ResourcePaginated<PlaylistObject>>>(UiState.IdleState)
    val watchlistStateFlow = watchlistState.asStateFlow()

    internal val recentState = MutableStateFlow<UiState<ResourcePaginated<PlaylistObject>>>(UiState.IdleState)
    val recentStateFlow = recentState.asStateFlow()

    internal val continueState = MutableStateFlow<UiState<ResourcePaginated<PlaylistObject>>>(UiState.IdleState)
    val continueStateFlow = continueState.asStateFlow()

    open fun refresh() {
        // The current state value is handed to paginate so the next request can follow on from
        // what is already shown. force is false here, unlike in the public load methods.
        val pagination = paginate<Descriptor>(emptyMap(), moviesState.value, false)

        // The favorites flow from the user repository fills moviesState. Go by this wiring rather
        // than by the state's name.
        val observeMovies = userContentRepository.getAllFavorites(pagination)
            .map { data -> moviesState.value = UiState.SuccessState(data) }
            .catch { ErrorReporter.report(it, moviesState) }
            .cancellable()

        // The Job returned by launchIn is not kept. Collection therefore ends only when the flow
        // completes or viewModelScope is cancelled.
        observeMovies.launchIn(viewModelScope)

        // This flow takes no pagination argument, so seriesState is filled without reading its
        // current value.
        downloadRepository.loadContentList()
            .map { data -> seriesState.value = UiState.SuccessState(data) }
            .catch { ErrorReporter.report(it, seriesState) }
            .cancellable()
            .launchIn(viewModelScope)

        // These are the same calls that a screen can make with force true for a single list.
        loadFavorites(false)
        loadDownloads(false)
        loadWatchlist(false)
        
        // observeContent fills recentState. It is the only writer of that state shown here.
        observeContent()
        
        // Each list paginates against its own state, so the continue list advances independently
        // of the others.
        val continuePagination = paginate<PlaylistObject>(emptyMap(), continueState.value, false)
        
        contentRepository.getFavoritesPlaylist(continuePagination)
            .map { data -> continueState.value = UiState.SuccessState(data) }
            .catch { ErrorReporter.report(it, continueState) }
            .cancellable()
            .launchIn(viewModelScope)
        
        // History is started last. All launches are asynchronous, so call order does not fix the
        // order in which the states update.
        loadHistory(false)
    }


    open fun loadWatchlist(force: Boolean) {
        val pagination = paginate<PlaylistObject>(emptyMap(), watchlistState.value, force)
        
        // The first argument is passed as null here, and the same holds in loadFavorites and
        // loadHistory.
        contentRepository.loadUnlockedPlaylists(null, pagination)
            .map { data -> watchlistState.value = UiState.SuccessState(data) }
            .catch { ErrorReporter.report(it, watchlistState) }
            .cancellable()
            .launchIn(viewModelScope)
    }

    open fun loadFavorites(force: Boolean) {
        val pagination = paginate<ScenicObject>(emptyMap(), favoritesState.value, force)
        
        userContentRepository.fetchSportFlow(null, pagination)
            .map { data -> favoritesState.value = UiState.SuccessState(data) }
            .catch { ErrorReporter.report(it, favoritesState) }
            .cancellable()
            .launchIn(viewModelScope)
    }

    open fun loadDownloads(force: Boolean) {
        val pagination = paginate<MapModeObject>(emptyMap(), downloadsState.value, force)
        userContentRepository.fetchProfileFlow(pagination)
            .map { data -> downloadsState.value = UiState.SuccessState(data) }
            .catch { ErrorReporter.report(it, downloadsState) }
            .cancellable()
            .launchIn(viewModelScope)
    }

    open fun loadHistory(force: Boolean) {
        val pagination = paginate<Workout>(emptyMap(), historyState.value, force)
        userContentRepository.fetchSportSummaryFlow(null, pagination)
            .map { data -> historyState.value = UiState.SuccessState(data) }
            .catch { ErrorReporter.report(it, historyState) }
            .cancellable()
            .launchIn(viewModelScope)
    }

    /**
     * Returns a cold flow. The toggle request is made only when the caller collects it. map
     * discards the result, and a failure is logged and then shown as the errorMessage text wrapped
     * by ErrorMessages.error.
     */
    fun toggleFavorite(newState: FavoriteState, errorMessage: String) =
        favoriteRepository.toggleFavorite(newState.contentId, newState.contentType, newState.isFavorite)
            .map { }
            .catch { error ->
                AppLogger.logger.logError(error)
                showMessage(ErrorMessages.error(errorMessage))
            }

    /**
     * observeContent lives in the companion as an extension on this class. refresh calls it with
     * its own instance as the receiver, and it can still reach protected contentRepository and
     * internal recentState.
     */
    companion object {
        @JvmStatic
        fun UserContentViewModel.observeContent() {
            // Unlike the other sources, this flow takes no pagination, so it always feeds
            // recentState whatever that state currently holds.
            contentRepository.observeUnlockedPlaylists()
                .map { data -> recentState.value = UiState.SuccessState(data) }
                .catch { ErrorReporter.report(it, recentState) }
                .cancellable()
                .launchIn(viewModelScope)
        }
    }
}
