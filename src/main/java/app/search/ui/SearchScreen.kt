/*
 * Builds the search results screen as one adaptive lazy grid. The grid holds a videos section and,
 * only for coaching or scenic content, a playlists section. Each section defines how one result
 * card is drawn. It passes that drawing function, its filter settings and a show-more action to
 * addFilterItems, which registers grid items for the loading, empty, error and success forms of
 * the section's UiState. Card clicks navigate through the NavigationController, and playlist likes
 * go through the view model's favorite repository.
 */
package app.search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.analytics.LocalApplicationMonitoring
import app.core.AppConfig
import app.search.SearchErrorLambda
import app.search.SearchScreenState
import app.ResourcePaginated
import app.Descriptor
import app.toTrainingState
import app.ui.CardSize
import app.components.playlistCard
import app.ui.showItemCard
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import app.layout.ResponsiveContainer
import app.navigation.screens.ContentDetailsDestination
import app.navigation.screens.PlaylistDetailsDestination
import kotlinx.coroutines.flow.catch
import navigation.NavigationController
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.onEmpty
import com.jalrilia.onError
import com.jalrilia.onLoading
import com.jalrilia.onSuccess
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.filter.Filter
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.search.SearchViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.analytics.ScreenTag

/**
 * onMoreClick is told which section asked for more as (videos, playlists). activeFilters,
 * onFilterClick and getDirtyCountFor reach only the videos section; the playlist section gets
 * fixed empty values.
 */
@Composable
fun SearchScreen(
    modifier: Modifier,
    navigator: NavigationController,
    viewModel: SearchViewModel,
    state: SearchScreenState,
    onMoreClick: (videos: Boolean, playlists: Boolean) -> Unit,
    activeFilters: List<Filter>,
    onFilterClick: (List<Filter>) -> Unit,
    getDirtyCountFor: (Filter) -> Int
) {
    val context = LocalContext.current
    val monitoring = LocalApplicationMonitoring.current
    // Resolved here because stringResource is composable and cannot be called later inside the
    // favorite flow's catch block.
    val error = stringResource(R.string.common_error)

    // Keyed on Unit, so the screen is tracked once when SearchScreen enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = Unit) {
        monitoring.trackScreen(context, ScreenTag.SEARCH)
    }

    // Collected as Compose state. The video card lambda reads appState.value, so cards recompose
    // and recheck access when the user context changes.
    val appState = viewModel.applicationState.collectAsState()

    val modifier1 = modifier
        .fillMaxSize(1f)
        .background(MaterialTheme.colorScheme.background, RectangleShape)
    val contentPadding = PaddingValues(16.dp)
    val verticalArrangement = Arrangement.spacedBy(16.dp)
    val horizontalArrangement = Arrangement.spacedBy(16.dp)

    // Exactly one flag is true in each callback, telling the caller which section's show-more was
    // pressed.
    val onShowMoreVideos: () -> Unit = { onMoreClick(true, false) }
    val onShowMorePlaylists: () -> Unit = { onMoreClick(false, true) }

    // Adaptive columns are each at least 162dp wide and share any spare width. On a 400dp wide
    // screen, 16dp padding on each side leaves 368dp. With 16dp spacing, (368 + 16) / (162 + 16)
    // rounds down to 2 columns. The playlist card width of 162 matches this minimum.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(162.dp),
        modifier = modifier1,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement
    ) {
        // Read once per grid build and handed to each section's error handler.
        val config = viewModel.appConfig
        // VIDEOS
        run {
            val uiState = state.searchVideos
            // The screen's content kind mapped to a ContentType, which is passed to addFilterItems
            // as this section's type.
            val contentType = JalriliaContent.toContentType(state.content)

            // lazy handler for videos content
            val contentItem: @Composable (result: ResourcePaginated<*>, index: Int) -> Unit =
                { result: ResourcePaginated<*>, index: Int ->
                    val training = (result.data as List<Descriptor>)[index].toTrainingState()

                    val userContext = appState.value.userContext
                    val locked =
                        !userContext.canAccessContent(
                            contentType = training.contentType,
                            accessType = training.accessType,
                            userId = training.author?.id
                        )

                    // Card click handler
                    val onClick = { it: TrainingState ->
                        navigator.navigateTo(
                            ContentDetailsDestination.createRoute(
                                contentState = it.copyWithoutDetails(),
                                contentId = it.id,
                                contentType = it.contentType
                            )
                        )
                    }

                    showItemCard(
                        type = CardSize.SMALL.reporter,
                        item = training,
                        selected = locked,
                        onClick = onClick
                    )
                }

            // The card lambda casts the page data to a list of Descriptor and draws the item at
            // index as a small card. locked is true when the user context refuses access for that
            // item's content type, access type and author id, and it goes to the card's selected
            // flag. Tapping a card opens content details with the state copied without details,
            // plus its id and type.
            addFilterItems(
                scope = this,
                appConfig = config,
                state = uiState,
                type = contentType,
                content = contentItem,
                activeFilters = activeFilters,
                onFilterClick = onFilterClick,
                getDirtyCountFor = getDirtyCountFor,
                onMoreClick = onShowMoreVideos
            )
        }

        // PLAYLIST
        run {
            // For any content kind other than COACHING or SCENIC, no playlist items are added at
            // all.
            val shouldShowPlaylists = listOf(JalriliaContent.COACHING, JalriliaContent.SCENIC)
                .contains(state.content)
            if (shouldShowPlaylists) {
                val uiState = state.searchPlaylists
                // lazy handler for playlist content
                val playlistItem: @Composable (result: ResourcePaginated<*>, index: Int) -> Unit =
                    { result: ResourcePaginated<*>, index: Int ->
                        val playlistItem = PlaylistState(
                            playlist = (result.data as List<PlaylistObject>)[index]
                        )

                        // Card click handler
                        val onClick = { _: PlaylistState ->
                            navigator.navigateTo(
                                PlaylistDetailsDestination.createRoute(
                                    playlistItem,
                                    playlistItem.id,
                                    false
                                )
                            )
                        }

                        // Card like click handler
                        val onLikeClick: (FavoriteState) -> Unit = {
                            viewModel.favoriteRepository
                                .toggleFavorite(
                                    itemId = it.contentId,
                                    contentType = it.contentType,
                                    adding = it.isFavorite
                                )
                                .catch { e -> SearchErrorLambda(viewModel, error)(this, e) }
                                .launchIn(viewModel.viewModelScope)
                        }

                        playlistCard(
                            playlistState = playlistItem,
                            onCardClick = onClick,
                            onLikeClick = onLikeClick,
                            width = 162f
                        )
                    }

                // Playlists get no active filters, a consumer that drops filter changes and zero
                // counts, so only the cards and show-more action differ from videos. The card
                // lambda wraps the page item in PlaylistState. Its click ignores the argument and
                // navigates with the captured state. A like toggles the favorite with adding set
                // to the current isFavorite value. It is launched in viewModelScope, so it is not
                // tied to the card's composition, and errors go to SearchErrorLambda with the
                // common error text.
                addFilterItems(
                    scope = this,
                    appConfig = config,
                    state = uiState,
                    type = ContentType.PLAYLIST,
                    content = playlistItem,
                    activeFilters = listOf(),
                    onFilterClick = NoOpListConsumer,
                    getDirtyCountFor = FilterNoCount,
                    onMoreClick = onShowMorePlaylists
                )
            }
        }
    }
}

/**
 * Draws the show-more control inside a responsive container bounded by 400 and 700. It is padded
 * 40dp on the sides and 28dp above and below. fillMaxWidth followed by wrapContentWidth lets the
 * child keep its own width and be centered across the row.
 */
@Composable
fun MoreButton(
    list: List<*>,
    visibleState: MutableState<Boolean>,
    onClick: () -> Unit = {},
) {
    ResponsiveContainer(
        modifier = Modifier
            .padding(horizontal = 40.dp, vertical = 28.dp)
            .fillMaxWidth(1f)
            .wrapContentWidth(),
        maxWidth = 700,
        minWidth = 400,
        child = { LoadingIndicatorLambda(
            visibleState = visibleState,
            onClick = onClick
        )(this) }
    )
}

/**
 * For playlists, joins the count and a plural phrase chosen by that count with one space. For
 * example, count 3 gives "3" followed by the plural form for 3. Other types format a single string
 * resource with the count.
 */
@Composable
fun countLabel(type: ContentType, count: Int): String {
    return if (type == ContentType.PLAYLIST) {
        "%1s %2s".format(
            count,
            pluralStringResource(2131886100, count)
        )
    } else {
        stringResource(2132019170, count)
    }
}

/**
 * Adds one section's items to scope, with one handler for each UiState form. The loading handler
 * adds a single full-row placeholder item. The empty handler gets FilterPanelContent built from
 * the filters, type, count function and change callback. The error handler gets ErrorHandlerLambda
 * with appConfig. The success handler gets FilterResultLambda, which also receives the card
 * content and the show-more action. Items join the same scope after any items added earlier, so
 * the videos section comes before playlists.
 */
fun addFilterItems(
    scope: LazyGridScope,
    appConfig: AppConfig,
    state: UiState<ResourcePaginated<*>>,
    type: ContentType,
    content: @Composable (result: ResourcePaginated<*>, index: Int) -> Unit,
    activeFilters: List<Filter>,
    onFilterClick: (item: List<Filter>) -> Unit,
    getDirtyCountFor: (Filter) -> Int,
    onMoreClick: () -> Unit,
) {
    // loading
    state.onLoading(
        extraCondition = false,
        callback = {
            scope.item(
                span = LazyItemIdMapper,
                content = FilterComposables.placeholderContent
            )
        }
    )
    // no content
    state.onEmpty(
        function = FilterPanelContent(
            layoutScope = scope,
            filters = activeFilters,
            contentType = type,
            countOf = getDirtyCountFor,
            onFiltersChanged = onFilterClick
        )
    )

    // error
    state.onError(function = ErrorHandlerLambda(scope, appConfig))

    // success
    state.onSuccess(
        function = FilterResultLambda(
            scope = scope,
            filters = activeFilters,
            contentType = type,
            filterOrder = getDirtyCountFor,
            onFiltersChanged = onFilterClick,
            itemContent = content,
            onClick = onMoreClick
        )
    )
}
