/*
 * Builds the user's library screen. It collects nine state flows from UserContentViewModel, then
 * refreshes the model and logs a screen view once. It lays out a scrollable column under a
 * category header. The first two flows go through DataState to a count banner and a content row,
 * and the other seven feed ContentLists. EmptyStateIcon wraps showErrorState with a favorites
 * click handler that is kept across recompositions for the same navigator.
 */
package app.content.actions

import com.jalrilia.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.LoggerHolder
import app.contentdetails.DataState
import app.showall.filter.CategoryHeader
import app.ui.card.showErrorState
import app.ui.showSkeleton
import com.jalrilia.mycontent.UserContentViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.analytics.ScreenTag
import navigation.NavigationController

/**
 * When no model is passed, hiltViewModel() supplies one scoped to the nearest ViewModelStoreOwner,
 * so recompositions reuse the same instance and its flows.
 */
@Composable
fun UserContentScreen(navigator: NavigationController, model: UserContentViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val logger = LoggerHolder.logger.current
    // Collect State
    val appState by model.applicationState.collectAsState()

    // Each collectAsState recomposes this function whenever its flow emits. The locals are paired
    // with flows exactly as written, and ContentLists below receives them under its own parameter
    // names.
    val playlistsState by model.moviesStateFlow.collectAsState()
    val seriesState by model.seriesStateFlow.collectAsState()
    val watchlistState by model.watchlistStateFlow.collectAsState()
    val recentState by model.recentStateFlow.collectAsState()
    val continueState by model.continueStateFlow.collectAsState()
    val upcomingRepoState by model.episodesStateFlow.collectAsState()
    val favoritesState by model.favoritesStateFlow.collectAsState()
    val historyState by model.historyStateFlow.collectAsState()
    val downloadState by model.downloadsStateFlow.collectAsState()
    // The key is the constant true, so refresh and the screen-view log run once when the screen
    // enters composition. They do not run again on recomposition, only when the screen leaves
    // composition and comes back.
    LaunchedEffect(true) {
        model.refresh()
        logger.logScreenView(context, ScreenTag.MY_LIBRARY)
    }

    // ──────────────────────────────────────────────
    // SCAFFOLD
    // ──────────────────────────────────────────────
    Scaffold(
        topBar = {
            CategoryHeader(
                navigator,
                JalriliaContentCategory.MY_LIBRARY,
                JalriliaContent.fromId(JalriliaContent.SCENIC.id)
            )
        }
    ) { paddingValues ->

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(paddingValues),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The spacer has zero size, but spacedBy(16.dp) still puts a 16dp gap between it and
            // the first DataState, which pushes the banner down from the top bar.
            Spacer(modifier = Modifier.padding(0.dp))

            // The state is encoded in one Int that is passed on as showErrorState's items. It is
            // the loaded totalItems (for example 3 gives items = 3), 0 when empty, and -1 while
            // loading.
            DataState(
                jalriliaContext = model.jalriliaContext, data = playlistsState, onValue = { value ->
                    EmptyStateIcon(navigator, textId = value.totalItems)
                }, onEmpty = {
                    EmptyStateIcon(navigator, textId = 0)
                }, onLoading = {
                    EmptyStateIcon(navigator, textId = -1)
                }
            )

            // ContentItemRowContent(navigator) and ContentItemComposable(navigator) each return a
            // composable lambda, which is invoked right away with the value or with no arguments.
            DataState(
                jalriliaContext = model.jalriliaContext,
                data = seriesState,
                onValue = { value -> ContentItemRowContent(navigator)(value) },
                onEmpty = { ContentItemComposable(navigator)() },
                onLoading = { showSkeleton() }
            )

            HorizontalDivider(
                color = MaterialTheme.colorScheme.primaryContainer
            )

            // appState.userContext supplies both the context and isSubscribed. Favorite toggles go
            // through FavoriteUpdateHandler, which is built from the model each time this block
            // recomposes.
            ContentLists(
                userContext = appState.userContext,
                jalriliaContext = model.jalriliaContext,
                navigator = navigator,
                playlistList = watchlistState,
                myPlaylists = recentState,
                favoritePlaylistList = continueState,
                trackList = downloadState,
                workoutList = historyState,
                scenicList = favoritesState,
                coachingList = upcomingRepoState,
                onSetFavoriteFlow = FavoriteUpdateHandler(model)::invoke,
                isSubscribed = appState.userContext.isSubscribed,
            )
        }
    }
}


@Composable
private fun EmptyStateIcon(navigator: NavigationController, textId: Int) {
    Box(modifier = Modifier.padding(horizontal = 16.dp), contentAlignment = Alignment.TopStart) {
        // remember(navigator) keeps one MyFavoritesClickHandler until the navigator changes, so
        // recomposition does not hand showErrorState a new onClick object.
        showErrorState(
            iconRes = R.drawable.no_favorites,
            onClick = remember(navigator) { MyFavoritesClickHandler(navigator) },
            items = textId
        )
    }
}
