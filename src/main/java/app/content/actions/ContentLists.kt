/*
 * Renders a vertical stack of content sections: playlists, the user's own playlists, favorite
 * playlists, scenic videos, coaching sessions, map-mode tracks and workouts. A section is drawn
 * only when its UiState is not Idle. Each drawn section is handed to showAsyncContent with four
 * parts: a header lambda that receives a count, a content lambda that receives the loaded list, a
 * tab or empty slot, and a loading placeholder. Content lambdas convert items into PlaylistState
 * or TrainingState and pass them to PlaylistList or VideoCarousel, along with a remembered click
 * handler that navigates through NavigationController. isExpanded picks the header strings, is
 * forwarded as isTv, and for tracks and workouts chooses between the full content header and a
 * category card.
 */
package app.content.actions

import androidx.compose.foundation.layout.Arrangement
import app.ui.AuthorListItem
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ResourcePaginated
import app.browse.ui.showAsyncContent
import app.core.AppConfig
import kotlinx.coroutines.flow.Flow
import app.state.UserContext
import app.toTrainingState
import app.ui.CardSize
import app.ui.CategoryContentCard
import app.ui.ContentCards
import app.ui.PlaylistList
import app.ui.VideoCarousel
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.content.CoachingObject
import com.jalrilia.content.MapModeObject
import com.jalrilia.content.Workout
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.video.ScenicObject
import fe.Feature
import navigation.NavigationController

/**
 * Holds no list state of its own: the caller decides which sections appear by passing
 * UiState.Idle, or null for myPlaylists, to hide them.
 */
@Composable
fun ContentLists(isExpanded: Boolean = true, categoryId: Int? = null, userContext: UserContext, jalriliaContext: AppConfig, navigator: NavigationController, playlistList: UiState<ResourcePaginated<PlaylistObject>>, myPlaylists: UiState<ResourcePaginated<PlaylistObject>>?, favoritePlaylistList: UiState<ResourcePaginated<PlaylistObject>>, trackList: UiState<ResourcePaginated<MapModeObject>>, workoutList: UiState<ResourcePaginated<Workout>>, scenicList: UiState<ResourcePaginated<ScenicObject>>, coachingList: UiState<ResourcePaginated<CoachingObject>>, onSetFavoriteFlow: (FavoriteState, String) -> Flow<Unit>, isSubscribed: Boolean) {
    stringResource(R.string.nav_my_content)
    // The context is read here during composition because it is needed later, inside the tracks
    // header slot, to build OpenUploadPageAction.
    val context = LocalContext.current
    // Both placeholders are read once and reused: headerIcon is the loading content for the three
    // playlist sections, headerText for the four training sections.
    val headerText = MyContentTabs.headerText
    val headerIcon = MyContentTabs.headerIcon
    Column(modifier = Modifier.fillMaxWidth()) {
        // Idle skips the section entirely, with no header or placeholder; every other state is
        // passed to showAsyncContent, which decides what to draw.
        if (playlistList !is UiState.Idle) {
            showAsyncContent(
                jalriliaContext,
                playlistList,
                { count: Int ->
                    val title = stringResource(if (isExpanded) R.string.availability_to_subscribers else R.string.view_all)
                    // "View all" is only offered when the list has items
                    val onClick: (() -> Unit)? = if (count > 0) {
                        // Keyed on navigator and categoryId so the lambda is rebuilt when either
                        // changes. A null categoryId becomes -1, so null gives
                        // PlaylistListScreen(ALL, -1) and 7 gives PlaylistListScreen(ALL, 7).
                        remember(navigator, categoryId) {
                            { navigator.to(PlaylistListScreen(PlaylistListType.ALL, categoryId ?: -1)) }
                        }
                    } else {
                        null
                    }
                    AuthorListItem(title, onClick = onClick)
                },
                { value: List<PlaylistObject> ->
                    val data = value.map { PlaylistState(it) }
                    // Keyed only on navigator because the lambda captures nothing else; the
                    // clicked PlaylistState arrives as its parameter.
                    val onItemClick = remember(navigator) { { state: PlaylistState -> navigator.to(state) } }
                    // isExpanded is forwarded as isTv, so the expanded layout gets the TV form of
                    // the list.
                    PlaylistList(data, onItemClick, isTv = isExpanded)
                },
                MyContentTabs.playlistsTab,
                loadingContent = headerIcon
            )
        }
        // myPlaylists is the only nullable list. The expression null !is UiState.Idle is true, so
        // without the null check a null value would reach showAsyncContent.
        if (myPlaylists !is UiState.Idle && myPlaylists != null) {
            showAsyncContent(
                jalriliaContext,
                myPlaylists,
                MyContentTabs.emptyItem,
                { value: List<PlaylistObject> ->
                    Column(verticalArrangement = Arrangement.Bottom) {
                        // Here the header is drawn inside the content lambda rather than the
                        // header slot, which instead receives MyContentTabs.emptyItem.
                        AuthorListItem(stringResource(R.string.catalog_playlists))
                        val data = value.map { PlaylistState(it) }
                        val onItemClick = remember(navigator) { { state: PlaylistState -> navigator.to(state) } }
                        // No isTv is passed here, so this list uses that parameter's default
                        // whatever isExpanded is.
                        PlaylistList(data, onItemClick)
                    }
                },
                MyContentTabs.emptyState,
                loadingContent = headerIcon
            )
        }
        if (favoritePlaylistList !is UiState.Idle) {
            showAsyncContent(
                jalriliaContext,
                favoritePlaylistList,
                { count: Int ->
                    val title = stringResource(if (isExpanded) R.string.my_playlists else R.string.view_all_favorites)
                    // Same pattern as the first playlist section, but it opens the FAVORITES list
                    // type.
                    val onClick: (() -> Unit)? = if (count > 0) {
                        remember(navigator, categoryId) {
                            { navigator.to(PlaylistListScreen(PlaylistListType.FAVORITES, categoryId ?: -1)) }
                        }
                    } else {
                        null
                    }
                    AuthorListItem(title, onClick = onClick)
                },
                { value: List<PlaylistObject> ->
                    val data = value.map { PlaylistState(it) }
                    val onItemClick = remember(navigator) { { state: PlaylistState -> navigator.to(state) } }
                    PlaylistList(data, onItemClick, isTv = isExpanded)
                },
                MyContentTabs.favoritesTab,
                loadingContent = headerIcon
            )
        }
        if (scenicList !is UiState.Idle) {
            showAsyncContent(
                jalriliaContext,
                scenicList,
                { count: Int ->
                    val title = stringResource(if (isExpanded) R.string.club_tracks else R.string.my_tracks)
                    val onClick: (() -> Unit)? = if (count > 0) {
                        // SearchListScreen receives categoryId unchanged, null included, whereas
                        // the playlist screens map null to -1.
                        remember(navigator, categoryId) {
                            { navigator.to(SearchListScreen(ContentType.SCENIC, categoryId)) }
                        }
                    } else {
                        null
                    }
                    AuthorListItem(title, onClick = onClick)
                },
                { value: List<ScenicObject> ->
                    val cardSize = CardSize.SMALL
                    // Each scenic object is mapped to a TrainingState in list order, so the
                    // carousel keeps the order of the loaded page.
                    val items = value.map { it.toTrainingState() }
                    // Scenic and coaching cards open the training detail screen; track cards go
                    // through navigator.to, and workout cards go to the workout player.
                    val onItemClick = remember(navigator) { { state: TrainingState -> navigator.toTrainingDetail(state) } }
                    VideoCarousel(userContext, items, isTv = isExpanded, cardSize = cardSize, onCardClicked = onItemClick)
                },
                MyContentTabs.scenicTab,
                loadingContent = headerText
            )
        }
        if (coachingList !is UiState.Idle) {
            showAsyncContent(
                jalriliaContext,
                coachingList,
                { count: Int ->
                    val title = stringResource(if (isExpanded) R.string.trainings else R.string.coaching)
                    val onClick: (() -> Unit)? = if (count > 0) {
                        remember(navigator, categoryId) {
                            { navigator.to(SearchListScreen(ContentType.COACHING, categoryId)) }
                        }
                    } else {
                        null
                    }
                    AuthorListItem(title, onClick = onClick)
                },
                { value: List<CoachingObject> ->
                    val cardSize = CardSize.SMALL
                    val items = value.map { it.toTrainingState() }
                    val onItemClick = remember(navigator) { { state: TrainingState -> navigator.toTrainingDetail(state) } }
                    VideoCarousel(userContext, items, isTv = isExpanded, cardSize = cardSize, onCardClicked = onItemClick)
                },
                MyContentTabs.coachingTab,
                loadingContent = headerText
            )
        }
        if (trackList !is UiState.Idle) {
            showAsyncContent(
                jalriliaContext,
                trackList,
                { count: Int ->
                    val title = stringResource(if (isExpanded) R.string.new_tracks else R.string.maps)
                    val onClick: (() -> Unit)? = if (count > 0) {
                        // isSubscribed is a key because the lambda captures it; without it, a
                        // change in subscription would leave the old value inside the remembered
                        // lambda.
                        remember(navigator, isSubscribed, categoryId) {
                            { navigator.openCategory(ContentType.MAP_MODE, categoryId, isSubscribed) }
                        }
                    } else {
                        null
                    }
                    AuthorListItem(title, onClick = onClick)
                },
                { value: List<MapModeObject> ->
                    val cardSize = CardSize.SMALL
                    val items = value.map { it.toTrainingState() }
                    // Keyed on isSubscribed for the same reason as the header click, since that
                    // value is passed to navigator.to with each clicked state.
                    val onItemClick = remember(navigator, isSubscribed) {
                        { state: TrainingState -> navigator.to(state, isSubscribed) }
                    }
                    VideoCarousel(userContext, items, isTv = isExpanded, cardSize = cardSize, onCardClicked = onItemClick)
                },
                {
                    // The upload header is only shown when uploading is available for this context
                    if (isExpanded && Feature.TRACK_UPLOAD.isAvailable(jalriliaContext, null)) {
                        // OpenUploadPageAction is built from the context captured at the top of
                        // the function, because LocalContext can only be read during composition.
                        ContentCards.contentHeader(ContentType.MAP_MODE, "https://www.trainingapp.example/upload", JalriliaContentCategory.MY_TRACKS, onUploadClick = OpenUploadPageAction(context))
                    } else {
                        // The category card is the fallback in two cases: on the compact layout,
                        // and on the expanded layout when the upload feature is unavailable.
                        CategoryContentCard(ContentType.MAP_MODE, JalriliaContentCategory.MY_TRACKS)
                    }
                },
                loadingContent = headerText
            )
        }
        if (workoutList !is UiState.Idle) {
            showAsyncContent(
                jalriliaContext,
                workoutList,
                { count: Int ->
                    val title = stringResource(if (isExpanded) R.string.club_workouts else R.string.my_workouts)
                    val onClick: (() -> Unit)? = if (count > 0) {
                        remember(navigator, isSubscribed, categoryId) {
                            { navigator.openCategory(ContentType.WORKOUT, categoryId, isSubscribed) }
                        }
                    } else {
                        null
                    }
                    AuthorListItem(title, onClick = onClick)
                },
                { value: List<Workout> ->
                    val cardSize = CardSize.SMALL
                    val items = value.map { it.toTrainingState() }
                    // Workout cards go straight to the workout player with the subscription flag
                    // instead of opening a detail screen.
                    val onItemClick = remember(navigator, isSubscribed) {
                        { state: TrainingState -> navigator.toWorkoutPlayer(state, isSubscribed) }
                    }
                    VideoCarousel(userContext, items, isTv = isExpanded, cardSize = cardSize, onCardClicked = onItemClick)
                },
                {
                    // Unlike the tracks header, this one depends only on isExpanded; no feature
                    // availability check is made.
                    if (isExpanded) {
                        ContentCards.contentHeader(ContentType.WORKOUT, "https://creator.trainingapp.example/workout", JalriliaContentCategory.MY_WORKOUT)
                    } else {
                        CategoryContentCard(ContentType.WORKOUT, JalriliaContentCategory.MY_WORKOUT)
                    }
                },
                loadingContent = headerText
            )
        }
        // The padding applies on all sides, so this Spacer takes 160dp in each direction and
        // leaves room below the last section.
        Spacer(Modifier.padding(80.dp))
    }
}
