package app.playlist.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.contentdetail.ConditionalInfoRow
import app.contentdetail.TitleSubtitle
import app.showall.filter.ShowAllScreenState
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.onError
import com.jalrilia.isSuccess
import com.jalrilia.onLoading
import com.jalrilia.onSuccess
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.playlist.PlaylistViewModel
import com.jalrilia.showall.ShowAllViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import image.RemoteImage
import navigation.NavigationController
import paging.OnBottomReached
import checksum.UnitFormatter
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Displays the playlist screen: a lazy list with the playlist header followed by the playlist's videos.
 *
 * The screen loads the playlist details and its videos, and asks for more videos when the end of the list is reached.
 *
 * Example:
 * ```
 * PlaylistScreen(playlistNavArgs = playlistArgs, navigator = navController)
 * ```
 *
 * @param playlistNavArgs Playlist arguments from navigation.
 * @param navigator Navigation controller for back stack and routing.
 * @param showAllViewModel View model for the playlist's videos.
 * @param filterViewModel View model for filter options.
 * @param playlistViewModel View model for playlist state and actions.
 */
@Composable
fun PlaylistScreen(
    playlistNavArgs: PlaylistNavArgs,
    navigator: NavigationController,
    showAllViewModel: ShowAllViewModel = hiltViewModel(),
    filterViewModel: FilterViewModel = hiltViewModel(),
    playlistViewModel: PlaylistViewModel = hiltViewModel(),
) {
    // Unlike the video state below, this collection is not paused when the lifecycle drops below
    // started.
    val playlistState = playlistViewModel.playlistState.collectAsState()
    val showAllState by showAllViewModel.showAllState.collectAsStateWithLifecycle()
    val coroutineScope = rememberCoroutineScope()
    val lazyListState = rememberLazyListState()

    // Filters built from the current content type and sport, kept across recreation.
    val filters = rememberSaveable {
        // The initializer runs only on first composition, so the filters come from whatever
        // content type and sport the shared state holds before the reset below. Later changes to
        // showAllState do not rebuild them.
        mutableStateOf(
            filterViewModel.buildFilters(
                showAllState.contentType,
                showAllState.currentSport,
                null
            )
        )
    }
    // Keyed on Unit, this runs once each time the screen enters composition, not on recomposition.
    // The steps run in order: playlist details, state reset, then the first page of videos.
    LaunchedEffect(Unit) {
        playlistViewModel.loadPlaylist(playlistNavArgs)

        // The show-all state is reset to defaults before the first load call is issued.
        showAllViewModel.setState(
            ShowAllScreenState(
                JalriliaContentCategory.DEFAULT,
                ContentType.DEFAULT,
                JalriliaContent.DEFAULT,
                JalriliaSport.DEFAULT,
            )
        )

        // The first load passes false. The bottom-reached load passes true instead.
        showAllViewModel.loadPlaylistContents(
            playlistNavArgs.id,
            filterViewModel.getOptionsByFilter(
                filter = filters.value,
                selectedValuesFilter = emptyMap()
            ),
            false,
        )
    }

    // LocalContext is read here because the LazyColumn content lambda is not composable and cannot
    // read composition locals.
    val context = LocalContext.current

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = MaterialTheme.colorScheme.background,
                shape = RectangleShape
            ),
        state = lazyListState,
        verticalArrangement = Arrangement.spacedBy(8.dp),

        ) {

        // The header is one lazy item, so it scrolls away with the videos instead of staying
        // pinned.
        item { PlaylistItemContent(playlistState, coroutineScope, lazyListState)(this) }

        // Loading state of the videos
        showAllState.showAllResource.onLoading(false) {
            // These helpers add their items straight into the enclosing LazyColumn scope.
            this@LazyColumn.item(content = spacerItemLambda)
        }

        // Render the main list of videos
        showAllState.showAllResource.onSuccess(
            SearchVideosStateLambda(this@LazyColumn, navigator, showAllViewModel, context)
        )

        // Error state of the videos, a failed connection included
        showAllState.showAllResource.onError(ErrorHandlerLambda(this@LazyColumn, showAllViewModel))
    }

    // Load the next videos when the list gets close to its end
    OnBottomReached(lazyListState, 3) {
        // No further page is requested while the videos are loading, have failed or are awaiting
        // retry. This keeps repeated bottom hits from stacking requests on top of an unfinished
        // one.
        if (showAllState.showAllResource.isSuccess()) {
            // This scope is tied to the composition, so a pending load is cancelled when the
            // screen leaves it.
            coroutineScope.launch {
                showAllViewModel.loadPlaylistContents(
                    playlistNavArgs.id,
                    filterViewModel.getOptionsByFilter(
                        filter = filters.value,
                        selectedValuesFilter = emptyMap()
                    ),
                    true,
                )
            }
        }
    }
}

/**
 * Shows an icon above a value and its unit.
 *
 * @param icon Drawable resource of the icon.
 * @param value Value text.
 * @param unit Unit text.
 */
@Composable
fun IconCardsText(icon: Int, value: String, unit: String) {
    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
        )
        Text(text = value)
        Text(text = unit)
    }
}

/**
 * Renders the playlist header: image, title, author, stats and description.
 *
 * Example:
 * ```
 * PlaylistLazyItem(playlistState = state, onCallback = {})
 * ```
 *
 * @param playlistState Current playlist state (used for content).
 * @param onCallback Callback handed to the description row.
 */
@Composable
fun PlaylistLazyItem(
    playlistState: PlaylistState,
    onCallback: (Boolean) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
    // Image section
    RemoteImage(
        url = playlistState.thumbnailLarge,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .height(250.dp),
        contentScale = ContentScale.Crop,
    )

    // Playlist title, author and stats
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.LightGray, RectangleShape)
            .padding(8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TitleSubtitle(
            title = playlistState.title,
            subtitle = playlistState.author.username,
            titleColor = Color.Black,
            subtitleColor = Color.Black,
        )

        Row(
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconCardsText(
                R.drawable.ic_view_carousel_black_24dp,
                playlistState.numberVideo.toString(),
                pluralStringResource(R.plurals.feature_playlist_video_caption, playlistState.numberVideo)
            )

            // Padding on an empty Spacer applies to all sides, which makes it 32 dp wide and 32 dp
            // tall. The last spacer also leaves that gap after the final stat.
            Spacer(modifier = Modifier.padding(16.dp))

            // Distance is shown in kilometers
            IconCardsText(
                R.drawable.ic_svg_distance,
                (playlistState.totalDistanceInMeter / 1000.0f).roundToInt().toString(),
                UnitFormatter.getInstance().getDistanceUnit(playlistState.totalDistanceInMeter)
            )

            Spacer(modifier = Modifier.padding(16.dp))

            // Duration is shown in minutes, from an hour in hours and minutes (the unit says which)
            IconCardsText(
                R.drawable.ic_svg_playtime,
                UnitFormatter.getInstance().formatDuration(playlistState.totalDurationInSecond),
                UnitFormatter.getInstance().getDurationUnit(playlistState.totalDurationInSecond)
            )

            Spacer(modifier = Modifier.padding(16.dp))
        }
    }

    // Playlist description
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
    ) {
        val iconColor = MaterialTheme.colorScheme.onPrimaryContainer
        val backgroundColor = MaterialTheme.colorScheme.onTertiaryContainer
        // Keyed on onCallback, the wrapper keeps the same identity across recompositions until a
        // different callback is passed.
        val descriptionCallback = remember(onCallback) { { value: Boolean -> onCallback(value) } }
        ConditionalInfoRow(
            title = playlistState.description,
            iconColor = iconColor,
            backgroundColor = backgroundColor,
            onCallback = descriptionCallback,
        )
    }
    }
}
