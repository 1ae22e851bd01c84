/*
 * Fills the episodes, favorites, downloads, watchlist and history states inherited from
 * UserContentViewModel with paged data for pageIndex. Each loader builds a repository flow whose
 * paging comes from paginate(emptyMap(), current state, reset). It writes every emission into its
 * state as Resource.Success, sends thrown errors into that same state through
 * ErrorReporter.postError, and collects in viewModelScope. When useSuperLoading is set, favorites,
 * downloads and history use the base class loaders, and the watchlist uses unlocked playlists.
 */
package com.jalrilia.profile.contents

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.cancellable
import androidx.lifecycle.viewModelScope
import app.ResourcePaginated
import app.core.AppConfig
import app.errors.ErrorReporter
import app.feed.UserRepository
import app.playlist.PlaylistRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.Resource
import com.jalrilia.content.Workout
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.training.JalriliaSport
import com.jalrilia.mycontent.UserContentViewModel
import download.DownloadTracker
import favorite.FavoriteRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map

class UserContentsPageViewModel(
    jalriliaContext: AppConfig,
    applicationStateHandler: ApplicationStateHandler,
    userContentRepository: UserRepository,
    downloadTracker: DownloadTracker,
    favoriteRepository: FavoriteRepository,
    contentRepository: PlaylistRepository
) : UserContentViewModel(
    jalriliaContext,
    applicationStateHandler,
    userContentRepository,
    downloadTracker,
    favoriteRepository,
    contentRepository
) {

    /**
     * Read on every load call. It is sent as pageIndex to the user flows and as userId to
     * loadPlaylistsPage and fetchUserActivityFlow, so a change affects only loads started
     * afterward.
     */
    var pageIndex: Int = 0

    /**
     * Also read per call, so set it before refresh or a loader runs; flows that are already
     * running keep the repository call they were built from.
     */
    var useSuperLoading: Boolean = false

    override fun refresh() {
        loadFavorites(false)
        // The episodes page comes from fetchDownloadsFlow, keyed by pageIndex and paged from the
        // current episodesState with no reset.
        val flow = userContentRepository.fetchDownloadsFlow(
            pageIndex = pageIndex,
            paginated = paginate(emptyMap(), episodesState.value, false)
        ).map {
            // The map lambda exists only for this write. Collecting through launchIn is what pulls
            // values, so without the launch nothing would load.
            episodesState.value = Resource.Success(it)
        }
        // Failures are reported into the same state before collecting in the view model scope
        flow.catch {
            ErrorReporter.postError(it, episodesState)
        }.cancellable().launchIn(viewModelScope)
        // Each loader below launches its own collector. The jobs are not kept, so this method does
        // not cancel collectors started by earlier refreshes.
        loadDownloads(false)
        loadWatchlist(false)
        observeContent()
        loadHistory(false)
    }

    override fun loadWatchlist(reset: Boolean) {
        val flow: Flow<ResourcePaginated<PlaylistObject>>
        if (useSuperLoading) {
            // A null activityType is passed for the unlocked playlists. The other path asks for
            // JalriliaSport.ALL with no content type or query.
            flow = contentRepository.loadUnlockedPlaylists(
                activityType = null,
                paginated = paginate(emptyMap(), watchlistState.value, reset)
            )
        } else {
            flow = contentRepository.loadPlaylistsPage(
                userId = pageIndex,
                sport = JalriliaSport.ALL,
                contentType = null,
                query = null,
                paginatedModel = paginate(emptyMap(), watchlistState.value, reset)
            )
        }
        flow.map {
            watchlistState.value = Resource.Success(it)
        }.catch {
            ErrorReporter.postError(it, watchlistState)
        }.cancellable().launchIn(viewModelScope)
    }

    override fun loadFavorites(reset: Boolean) {
        if (useSuperLoading) {
            // The return stops the base loader and this override from both writing favoritesState.
            super.loadFavorites(reset)
            return
        }
        val flow = userContentRepository.fetchUserFlow(
            pageIndex = pageIndex,
            paginated = paginate(emptyMap(), favoritesState.value, reset)
        ).map {
            favoritesState.value = Resource.Success(it)
        }
        flow.catch {
            ErrorReporter.postError(it, favoritesState)
        }.cancellable().launchIn(viewModelScope)
    }

    override fun loadDownloads(reset: Boolean) {
        if (useSuperLoading) {
            super.loadDownloads(reset)
            return
        }
        val flow = userContentRepository.fetchUserActivityFlow(
            userId = pageIndex,
            params = paginate(emptyMap(), downloadsState.value, reset)
        ).map {
            downloadsState.value = Resource.Success(it)
        }
        flow.catch {
            ErrorReporter.postError(it, downloadsState)
        }.cancellable().launchIn(viewModelScope)
    }

    override fun loadHistory(reset: Boolean) {
        if (useSuperLoading) {
            super.loadHistory(reset)
            return
        }
        val flow: Flow<ResourcePaginated<Workout>>
        if (useSuperLoading) {
            flow = userContentRepository.fetchSportSummaryFlow(
                activityType = null,
                paginated = paginate(emptyMap(), historyState.value, reset)
            )
        } else {
            flow = userContentRepository.fetchGoalsFlow(
                pageIndex = pageIndex,
                paginated = paginate(emptyMap(), historyState.value, reset)
            )
        }
        flow.map {
            historyState.value = Resource.Success(it)
        }.catch {
            ErrorReporter.postError(it, historyState)
        }.cancellable().launchIn(viewModelScope)
    }
}
