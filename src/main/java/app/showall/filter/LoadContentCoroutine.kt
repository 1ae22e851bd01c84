/*
 * Loads the show-all screen's content. loadContent picks one paged source from the current
 * category, content type and userId, then collects it and writes each result into the view model's
 * showAllState as Loading, Success or Error. The loaders below each turn the screen state into one
 * repository flow. Most of them pass filters through convertFilterOptionsFlowToMap together with
 * the current resource and the refresh flag. Where a loader branches on userId, a non-null id
 * selects that user's data and null selects the general source.
 */
package app.showall.filter

import app.filtering.convertFilterOptionsFlowToMap
import app.Descriptor
import app.feed.CoachingsFetcher
import app.ResourcePaginated
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContent
import com.jalrilia.UiState
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.showall.ShowAllViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlin.NotImplementedError

/**
 * Suspends until the chosen flow completes. A NotImplementedError from the category switch is
 * thrown before any flow exists, so it reaches the caller instead of being stored as
 * UiState.Error.
 */
suspend fun loadContent(
    viewModel: ShowAllViewModel,
    filterOptions: Map<Filter, List<FilterOptionState<*>>>,
    refresh: Boolean
) {
    // The state is read once, and every loader works from this snapshot. A change to sport, mode
    // or userId made during collection takes effect only on the next call.
    val showAllState = viewModel.showAllStateFlow.value
    // Categories are matched by their position in JalriliaContentCategory
    val flow: Flow<ResourcePaginated<*>> = when (showAllState.contentCategory.ordinal) {
        // Ordinals that appear in no branch, such as 6, 17, 20, 23 and 32 to 34, reach the else
        // branch. Inserting or reordering constants in the enum moves categories between branches.
        5, 8, 11, 22 -> {
            loadContentByType(viewModel, showAllState, filterOptions, refresh)
        }
        3, 31 -> {
            // LANDSCAPE, FILTER_AVAILABILITY: the scenic list under the landscape's or the option's filter
            loadContentByType(viewModel, showAllState, filterOptions, refresh)
        }
        0, 1, 2, 7, 10, 13, 15, 29 -> {
            // The browse sections with no paged source (top 10, popular, recommended, ...)
            loadBrowseSection(viewModel, showAllState)
        }
        // Both ordinals keep the screen's own currentMode. Ordinal 4 below uses the same loader
        // and differs only by forcing COACHING.
        9, 18 -> {
            loadUnlockedPlaylists(viewModel, showAllState, filterOptions, refresh)
        }
        4 -> {
            // PLAYLISTS_OF_COACHES: the sport's public playlists of coaching, as the browse row loads them
            loadUnlockedPlaylists(viewModel, showAllState.copy(currentMode = JalriliaContent.COACHING), filterOptions, refresh)
        }
        12 -> {
            loadUnlockedContent(viewModel, showAllState)
        }
        14 -> {
            loadFavorites(viewModel, showAllState, filterOptions, refresh)
        }
        // Downloads take neither filters nor the refresh flag.
        16 -> {
            loadDownloads(viewModel)
        }
        19 -> {
            loadIntroUser(viewModel, showAllState, filterOptions, refresh)
        }
        21 -> {
            loadNewContent(viewModel, showAllState, filterOptions, refresh)
        }
        24 -> {
            loadIntroProfile(viewModel, showAllState, refresh)
        }
        25 -> {
            loadFavoritePlaylists(viewModel, showAllState, filterOptions, refresh)
        }
        26 -> {
            loadIntroGoals(viewModel, showAllState, refresh)
        }
        27 -> {
            loadIntroSport(viewModel, showAllState, filterOptions, refresh)
        }
        28 -> {
            loadIntroActivity(viewModel, showAllState, filterOptions, refresh)
        }
        30 -> {
            // MY_FAVORITES: every favourite of the user, whatever its type (the my-content tab's list)
            viewModel.introRepository.getAllFavorites(
                convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
            )
        }
        35 -> {
            loadCoachings(viewModel, showAllState, filterOptions, refresh)
        }
        else -> {
            // For example, ordinal 6 ends here. The throw happens before collection starts, so the
            // catch below never sees it.
            throw NotImplementedError("ShowAllViewModel: Category ${showAllState.contentCategory} is not handled in this view model")
        }
    }


    // With refresh set, onStart leaves the state as it is, so the old page stays visible until the
    // new one arrives. catch turns any upstream failure, including one from a loader's map cast,
    // into UiState.Error.
    flow.onStart {
        if (!refresh) viewModel.showAllState.update { currentUiState ->
            currentUiState.copy(
                showAllResource = com.jalrilia.UiState.Loading
            )
        }
    }.catch { throwable ->
        viewModel.showAllState.update { currentUiState ->
            currentUiState.copy(
                showAllResource = UiState.Error(throwable)
            )
        }
    }.collect { updateContent ->
        @Suppress("UNCHECKED_CAST")
        val page = updateContent as ResourcePaginated<out Descriptor>
        // Each emission replaces showAllResource with that page rather than adding to it. An
        // exception thrown inside this block is downstream of catch, so it propagates to the
        // caller.
        viewModel.showAllState.update { currentUiState ->
            currentUiState.copy(
                showAllResource = com.jalrilia.UiState.Success(page)
            )
        }
    }
}

/**
 * Picks the source by contentType first and then by userId. Training programs and workouts go to
 * fetchWorkouts or fetchUserFlow, and map mode goes to searchPagingSource or
 * fetchUserActivityFlow. Any other type goes to videoFlow or fetchGoalsFlow. For example, WORKOUT
 * with a null userId collects fetchWorkouts for currentSport, and with a non-null userId it
 * collects fetchUserFlow for that user.
 */
private fun loadContentByType(
    viewModel: ShowAllViewModel,
    showAllState: ShowAllScreenState,
    filterOptions: Map<Filter, List<FilterOptionState<*>>>,
    refresh: Boolean
): Flow<ResourcePaginated<*>> {
    // The branches return different flow types, so each item is cast. A value that is not a
    // ResourcePaginated throws ClassCastException inside the flow, and loadContent's catch records
    // that as Error.
    return (when (showAllState.contentType) {
        ContentType.TRAINING_PROGRAM, ContentType.WORKOUT -> {
            if (showAllState.userId == null) {
                viewModel.workoutRepository.fetchWorkouts(
                    showAllState.currentSport,
                    "",
                    convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
                )
            } else {
                viewModel.introRepository.fetchUserFlow(
                    showAllState.userId,
                    convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
                )
            }
        }
        ContentType.MAP_MODE -> {
            if (showAllState.userId == null) {
                viewModel.mapModeRepository.searchPagingSource(
                    showAllState.currentSport,
                    "",
                    convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
                )
            } else {
                viewModel.introRepository.fetchUserActivityFlow(
                    showAllState.userId,
                    convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
                )
            }
        }
        else -> {
            if (showAllState.userId == null) {
                viewModel.videoRepository.videoFlow(
                    showAllState.currentSport,
                    showAllState.currentMode,
                    "",
                    convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
                )
            } else {
                viewModel.introRepository.fetchGoalsFlow(
                    showAllState.userId,
                    convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
                )
            }
        }
    }).map { it as ResourcePaginated<*> }
}

/**
 * Only TRAINING_PROGRAM has a source. Any other type gets emptyFlow, which completes at once, so
 * loadContent sets no Success and the state stays as onStart left it: Loading, or unchanged when
 * refreshing.
 */
internal fun loadNewContent(
    viewModel: ShowAllViewModel,
    showAllState: ShowAllScreenState,
    filterOptions: Map<Filter, List<FilterOptionState<*>>>,
    refresh: Boolean
): Flow<ResourcePaginated<*>> {
    return (when (showAllState.contentType) {
        ContentType.TRAINING_PROGRAM -> {
            viewModel.workoutRepository.newestWorkoutsFlow(
                showAllState.currentSport,
                convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
            )
        }
        else -> {
            emptyFlow()
        }
    }).map { it as ResourcePaginated<*> }
}

/**
 * Filters, refresh and the screen state play no part, and the repository flow is returned as it
 * is.
 */
internal fun loadDownloads(viewModel: ShowAllViewModel): Flow<ResourcePaginated<*>> {
    return viewModel.downloadRepository.getDownloads()
}

internal fun loadFavorites(
    viewModel: ShowAllViewModel,
    showAllState: ShowAllScreenState,
    filterOptions: Map<Filter, List<FilterOptionState<*>>>,
    refresh: Boolean
): Flow<ResourcePaginated<*>> {
    // Playlists are read from contentRepository. Any other type reads favourite videos, with a
    // null currentMode replaced by JalriliaContent.DEFAULT.
    return if (showAllState.contentType == ContentType.PLAYLIST) {
        viewModel.contentRepository.getFavoritesPlaylist(
            convertFilterOptionsFlowToMap(
                filterOptions,
                showAllState.showAllResource,
                refresh
            )
        )
    } else {
        viewModel.videoRepository.getFavoriteVideosFlow(
            showAllState.currentMode ?: JalriliaContent.DEFAULT,
            convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
        ).map { it as ResourcePaginated<*> }
    }
}

/**
 * An empty filter map is passed, so filters chosen on screen never narrow this list. Only the
 * current resource and refresh reach the conversion.
 */
internal fun loadIntroGoals(
    viewModel: ShowAllViewModel,
    showAllState: ShowAllScreenState,
    refresh: Boolean
): Flow<ResourcePaginated<*>> {
    return if (showAllState.userId == null) {
        viewModel.introRepository.fetchSportSummaryFlow(
            showAllState.currentSport,
            convertFilterOptionsFlowToMap(emptyMap(), showAllState.showAllResource, refresh)
        )
    } else {
        viewModel.introRepository.fetchGoalsFlow(
            showAllState.userId,
            convertFilterOptionsFlowToMap(emptyMap(), showAllState.showAllResource, refresh)
        )
    }
}

internal fun loadFavoritePlaylists(
    viewModel: ShowAllViewModel,
    showAllState: ShowAllScreenState,
    filterOptions: Map<Filter, List<FilterOptionState<*>>>,
    refresh: Boolean
): Flow<ResourcePaginated<*>> {
    // Without a userId, the unlocked-playlist source is queried with a null first argument. With
    // one, that user's playlists page is loaded for currentSport and currentMode.
    return if (showAllState.userId == null) {
        viewModel.contentRepository.loadUnlockedPlaylists(
            null,
            convertFilterOptionsFlowToMap(
                filterOptions,
                showAllState.showAllResource,
                refresh
            )
        )
    } else {
        viewModel.contentRepository.loadPlaylistsPage(
            showAllState.userId,
            showAllState.currentSport,
            showAllState.currentMode,
            null,
            convertFilterOptionsFlowToMap(
                filterOptions,
                showAllState.showAllResource,
                refresh
            )
        )
    }
}

/**
 * Without a userId the profile flow is used, otherwise that user's activity flow. Both receive the
 * converted filters.
 */
internal fun loadIntroActivity(
    viewModel: ShowAllViewModel,
    showAllState: ShowAllScreenState,
    filterOptions: Map<Filter, List<FilterOptionState<*>>>,
    refresh: Boolean
): Flow<ResourcePaginated<*>> {
    return if (showAllState.userId == null) {
        viewModel.introRepository.fetchProfileFlow(
            convertFilterOptionsFlowToMap(
                filterOptions,
                showAllState.showAllResource,
                refresh
            )
        )
    } else {
        viewModel.introRepository.fetchUserActivityFlow(
            showAllState.userId,
            convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
        )
    }
}

/**
 * Unlike the other intro loaders, this one ignores userId and the screen's filters and requests
 * the profile flow with an empty filter map.
 */
internal fun loadIntroProfile(
    viewModel: ShowAllViewModel,
    showAllState: ShowAllScreenState,
    refresh: Boolean
): Flow<ResourcePaginated<*>> {
    return viewModel.introRepository.fetchProfileFlow(
        convertFilterOptionsFlowToMap(
            emptyMap(),
            showAllState.showAllResource,
            refresh
        )
    )
}

/**
 * A null userId gives the sport flow for currentSport, otherwise that user's flow.
 */
private fun loadIntroSport(
    viewModel: ShowAllViewModel,
    showAllState: ShowAllScreenState,
    filterOptions: Map<Filter, List<FilterOptionState<*>>>,
    refresh: Boolean
): Flow<ResourcePaginated<*>> {
    return if (showAllState.userId == null) {
        viewModel.introRepository.fetchSportFlow(
            showAllState.currentSport,
            convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
        )
    } else {
        viewModel.introRepository.fetchUserFlow(
            showAllState.userId,
            convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
        )
    }
}

/**
 * Chooses by content type, not userId. TRAINING_PROGRAM reads the sport flow and WORKOUT the
 * profile flow. Any other type gets an empty flow that completes without a page.
 */
private fun loadIntroUser(
    viewModel: ShowAllViewModel,
    showAllState: ShowAllScreenState,
    filterOptions: Map<Filter, List<FilterOptionState<*>>>,
    refresh: Boolean
): Flow<ResourcePaginated<*>> {
    return when (showAllState.contentType) {
        ContentType.TRAINING_PROGRAM -> {
            viewModel.introRepository.fetchSportFlow(
                showAllState.currentSport,
                convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
            )
        }
        ContentType.WORKOUT -> {
            viewModel.introRepository.fetchProfileFlow(
                convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
            )
        }
        else -> {
            emptyFlow()
        }
    }
}

/**
 * Uses the same userId split as loadFavoritePlaylists. The catalogue path calls loadPublicPlaylist
 * with currentSport, currentMode and the profile read at call time.
 */
private fun loadUnlockedPlaylists(
    viewModel: ShowAllViewModel,
    showAllState: ShowAllScreenState,
    filterOptions: Map<Filter, List<FilterOptionState<*>>>,
    refresh: Boolean
): Flow<ResourcePaginated<*>> {
    return if (showAllState.userId == null) {
        // The current equipment is read at call time and only on the catalogue path; the user
        // path does not use it.
        val settings = viewModel.sessionRepository.getCurrentProfile()
        viewModel.contentRepository.loadPublicPlaylist(
            showAllState.currentSport,
            showAllState.currentMode,
            settings,
            null,
            convertFilterOptionsFlowToMap(
                filterOptions,
                showAllState.showAllResource,
                refresh
            )
        )
    } else {
        viewModel.contentRepository.loadPlaylistsPage(
            showAllState.userId,
            showAllState.currentSport,
            showAllState.currentMode,
            null,
            convertFilterOptionsFlowToMap(
                filterOptions,
                showAllState.showAllResource,
                refresh
            )
        )
    }
}

/**
 * Wraps the recently trained fetcher, built for currentMode (DEFAULT when null) and currentSport,
 * in PaginatedContentFlow. Filters and refresh are not used.
 */
private fun loadUnlockedContent(
    viewModel: ShowAllViewModel,
    showAllState: ShowAllScreenState
): Flow<ResourcePaginated<*>> {
    return PaginatedContentFlow(
        viewModel.videoRepository.getRecentlyTrainedFetcher(
            showAllState.currentMode ?: JalriliaContent.DEFAULT,
            showAllState.currentSport
        )
    )
}

private fun loadCoachings(
    viewModel: ShowAllViewModel,
    showAllState: ShowAllScreenState,
    filterOptions: Map<Filter, List<FilterOptionState<*>>>,
    refresh: Boolean
): Flow<ResourcePaginated<*>> {
    return if (showAllState.userId == null) {
        // The fetcher is invoked with this builder's collector, so whatever it emits becomes this
        // flow's items. Those items are typed Any? and are cast to ResourcePaginated afterwards.
        flow<Any?> {
            CoachingsFetcher(
                viewModel.introRepository,
                showAllState.currentSport,
                convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
            )(this)
        }.map { it as ResourcePaginated<*> }
    } else {
        // With a userId, that user's downloads flow is returned instead.
        viewModel.introRepository.fetchDownloadsFlow(
            showAllState.userId,
            convertFilterOptionsFlowToMap(filterOptions, showAllState.showAllResource, refresh)
        )
    }
}
