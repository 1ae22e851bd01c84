/*
 * Shows a user's content lists from UserContentsPageViewModel state flows. An effect keyed on the
 * user passes useSuperLoading to the model. It refreshes the model only when the user id differs
 * from model.pageIndex. Each StateFlow is collected as Compose state and handed to ContentLists.
 * The favorite playlist slot stays UiState.Idle, and favorite toggles go back to
 * model.toggleFavorite.
 */
package app.profile.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.content.actions.ContentLists
import com.jalrilia.UiState
import com.jalrilia.profile.contents.UserContentsPageViewModel
import com.jalrilia.training.user.UserObject
import navigation.NavigationController

@Composable
fun UserContentsScreen(
    user: UserObject,
    useSuperLoading: Boolean,
    navigator: NavigationController,
    model: UserContentsPageViewModel = hiltViewModel()
) {
    // The effect restarts only when user changes. A new useSuperLoading value with the same user
    // therefore does not reach the model until the user changes.
    LaunchedEffect(key1 = user) {
        model.useSuperLoading = useSuperLoading
        // pageIndex records the id already loaded. For example, moving from user id 5 to 7 sets
        // pageIndex to 7 and refreshes, while a new object with id 7 does not.
        if (user.id != model.pageIndex) {
            model.pageIndex = user.id
            model.refresh()
        }
    }

    val appState by model.applicationState.collectAsState()
    val watchlist by model.watchlistStateFlow.collectAsState()
    val favorites by model.favoritesStateFlow.collectAsState()
    val episodes by model.episodesStateFlow.collectAsState()
    val recentlyPlayed by model.historyStateFlow.collectAsState()
    val downloads by model.downloadsStateFlow.collectAsState()
    ContentLists(
        isExpanded = useSuperLoading,
        categoryId = if (useSuperLoading) null else user.id,
        userContext = appState.userContext,
        jalriliaContext = model.jalriliaContext,
        navigator = navigator,
        playlistList = watchlist,
        null,
        favoritePlaylistList = UiState.Idle,
        trackList = downloads,
        workoutList = recentlyPlayed,
        scenicList = favorites,
        coachingList = episodes,
        onSetFavoriteFlow = { updatedState, errorMessage ->
            model.toggleFavorite(updatedState, errorMessage)
        },
        isSubscribed = appState.userContext.isSubscribed
    )
}
