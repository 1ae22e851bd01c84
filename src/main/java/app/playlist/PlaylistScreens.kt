/*
 * Builds the playlist detail screen in Compose. PlaylistScreen collects the view model's account,
 * playlist and video flows, loads the playlist once, and places a Scaffold inside
 * PlaylistModalSheet. The sheet picks its content from one shared ModalSelected state: an options
 * menu, an edit form or a delete confirmation. What the user does there comes back as callbacks,
 * which call the view model's update, remove and fetch methods. PlaylistScreen passes one
 * ModalBottomSheetState as both modalSheetState and optionsModal, so every show and hide call
 * drives that same sheet. PlaylistItemRow draws a playlist header card with image, gradient,
 * title, author, like and favourite buttons and a progress bar.
 */
package app.playlist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.successNotEmptyView
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.ModalSelected
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.playlist.PlaylistViewModel
import com.jalrilia.training.analytics.ScreenTag
import app.ui.IconTextButton
import components.ModalTitle
import app.ui.UserAvatar
import app.ui.AlertDialogs.showInputDialogWithMessage
import app.core.AppConfig
import favorite.FavoriteButtonStyle
import favorite.FavoriteButton
import app.likes.LikeButton
import likes.LikeButtonStyle
import com.jalrilia.ContentType
import com.jalrilia.like.LikeState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import files.fileFromPath
import app.ResourcePaginated
import app.analytics.LoggerHolder
import navigation.NavigationController
import app.playlist.form.PlaylistFormData
import theme.ProgressTrackColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Wraps content in a modal bottom sheet whose body depends on modalSelected.value; because the
 * sheet content reads that MutableState, changing it recomposes the sheet. Every callback has a
 * shared no-op default, so callers can leave out any of them. Any ModalSelected value other than
 * the three handled here leaves the sheet empty.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PlaylistModalSheet(
    modalSheetState: ModalBottomSheetState,
    modalSelected: MutableState<ModalSelected>,
    coroutineScope: CoroutineScope,
    optionsModal: ModalBottomSheetState,
    playlistDetailsState: UiState<PlaylistState>,
    listVideoState: UiState<ResourcePaginated<TrainingState>>,
    onFormSubmit: (PlaylistFormData) -> Unit = EmptyItemAction,
    onDeleteConfirm: () -> Unit = EmptyCallback,
    onIndexChange: (Int) -> Unit = EmptyIndexAction,
    onDismiss: () -> Unit = EmptyDismissAction,
    jalriliaContext: AppConfig,
    content: @Composable () -> Unit,
) {
    val fillMaxSize = Modifier.fillMaxSize()
    val background = MaterialTheme.colorScheme.secondaryContainer
    val text = MaterialTheme.colorScheme.onSecondaryContainer

    ModalBottomSheetLayout(
        sheetContent = {
            when (modalSelected.value) {
                // This is the starting branch, because the saved selection is created by
                // OptionsStateFactory.
                ModalSelected.Options -> {
                    // Options menu content
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 32.dp),
                    ) {
                        ModalTitle(
                            stringResource(R.string.settings_title),
                            contentPadding = PaddingValues(0.dp),
                        )
                        // Vertical scrolling keeps both menu buttons reachable when the sheet has
                        // less height than its content needs.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .verticalScroll(rememberScrollState()),
                        ) {
                            Spacer(modifier = Modifier.padding(vertical = 8.dp))
                            // The selection is changed before show() so the sheet opens with the
                            // edit form already chosen; show() is a suspend function, so it has to
                            // be launched in the coroutine scope.
                            IconTextButton(R.string.edit_menu, R.drawable.edit_pencil, onClick = {
                                modalSelected.value = ModalSelected.EditPlaylist
                                coroutineScope.launch { optionsModal.show() }
                            })
                            // The same order as the edit button, but it selects the delete
                            // confirmation.
                            IconTextButton(R.string.button_delete, R.drawable.delete_trash, onClick = {
                                modalSelected.value = ModalSelected.DeletePlaylist
                                coroutineScope.launch { optionsModal.show() }
                            })
                        }
                    }
                }
                // The form is composed only through successNotEmptyView, which hands it the
                // playlist. It gets the same scope and sheet state, so it can drive the sheet
                // itself, and the three callbacks pass through unchanged.
                ModalSelected.EditPlaylist -> {
                    // Edit playlist form
                    playlistDetailsState.successNotEmptyView { playlist ->
                        PlaylistEditContent(
                            playlist = playlist,
                            listVideoState = listVideoState,
                            onDeleteConfirm = onDeleteConfirm,
                            onIndexChange = onIndexChange,
                            jalriliaContext = jalriliaContext,
                            onFormSubmit = onFormSubmit,
                            coroutineScope = coroutineScope,
                            optionsModal = optionsModal,
                        )
                    }
                }
                ModalSelected.DeletePlaylist -> {
                    // Two lambdas go to the dialog helper. The first hides the sheet and runs
                    // onDismiss, which in PlaylistScreen removes the playlist and navigates up.
                    // The second hides the sheet and resets the selection.
                    showInputDialogWithMessage(
                        {
                            // launch returns at once, so onDismiss runs while the hide animation
                            // is still under way rather than after it.
                            coroutineScope.launch { optionsModal.hide() }
                            onDismiss()
                        },
                        {
                            coroutineScope.launch { optionsModal.hide() }
                            // Going back to Options makes the next opening of the sheet show the
                            // menu again, not this confirmation.
                            modalSelected.value = ModalSelected.Options
                        },
                        stringResource(R.string.delete_confirmation),
                    )
                }
                else -> {
                }
            }
        },
        modifier = fillMaxSize,
        sheetState = modalSheetState,
        sheetShape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp),
        sheetBackgroundColor = background,
        sheetContentColor = text,
        content = { content() },
    )
}

/**
 * Entry screen for one playlist; Hilt supplies the view model by default. The three StateFlows are
 * collected into Compose State, so view model updates cause recomposition. The bottom sheet starts
 * hidden.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PlaylistScreen(
    navigator: NavigationController,
    state: PlaylistState? = null,
    index: Int,
    isEnabled: Boolean = false,
    model: PlaylistViewModel = hiltViewModel(),
) {
    // The current Context is used both for screen tracking and by the floating button.
    val activity = LocalContext.current
    val applicationMonitoring = LoggerHolder.logger.current
    val accountState = model.accountState.collectAsState()
    val playlistDetailsState = model.playlistResult.collectAsState()
    val listVideoPlaylistState = model.videosResult.collectAsState()
    val listState = rememberLazyGridState()
    stringResource(R.string.playlist_title)
    val coroutineScope = rememberCoroutineScope()
    // rememberSaveable keeps this flag through configuration changes; FalseStateFactory creates it
    // as false the first time.
    val showState = rememberSaveable(init = FalseStateFactory)
    // Both messages are read during composition because stringResource is composable; the
    // callbacks below run outside composition and pass these already-resolved strings to the view
    // model.
    val updateSuccessMessage = stringResource(R.string.playlist_update_success)
    val failureMessage = stringResource(R.string.playlist_update_failure)
    // The sheet's selection is saved too, so a recreated screen reopens on the same content.
    val modalSelected = rememberSaveable(init = OptionsStateFactory)
    // skipHalfExpanded together with NotHalfExpandedCheck keeps the sheet either Hidden or fully
    // Expanded.
    val modalSheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = NotHalfExpandedCheck,
        skipHalfExpanded = true,
    )
    // The key true never changes, so this block runs once when the screen enters composition and
    // not on every recomposition.
    LaunchedEffect(true) {
        model.loadPlaylist(state, index)
        applicationMonitoring.track(activity, ScreenTag.PLAYLIST_DETAIL)
    }

    // On submit, the playlist id is state.id when state exists, otherwise index; for example,
    // state null and index 42 gives id 42. The logo path becomes the thumbnail and the banner path
    // the picture, and isPublic picks PUBLIC or PRIVATE. loadPlaylist is then called as soon as
    // updatePlaylist returns. Delete confirmation refetches videos for index with true, an index
    // change removes that video id, and dismissal removes the playlist and then navigates up.
    PlaylistModalSheet(
        modalSheetState = modalSheetState,
        modalSelected = modalSelected,
        coroutineScope = coroutineScope,
        optionsModal = modalSheetState,
        playlistDetailsState = playlistDetailsState.value,
        listVideoState = listVideoPlaylistState.value,
        onFormSubmit = { form ->
            val playlistId = state?.id ?: index
            val picture = fileFromPath(form.bannerPhotoPath)
            val thumbnail = fileFromPath(form.logoPhotoPath)
            val status = if (form.isPublic) JalriliaContentStatus.PUBLIC else JalriliaContentStatus.PRIVATE
            model.updatePlaylist(
                playlistId,
                form.name,
                form.description,
                thumbnail,
                picture,
                status,
                failureMessage,
                updateSuccessMessage,
            )
            model.loadPlaylist(state, index)
        },
        onDeleteConfirm = { model.fetchVideos(index, true) },
        onIndexChange = { videoId ->
            model.removeVideo(index, videoId, failureMessage, updateSuccessMessage)
        },
        onDismiss = {
            model.removePlaylist(index, failureMessage, updateSuccessMessage)
            navigator.navigateUp()
        },
        jalriliaContext = model.jalriliaContext,
        content = {
            Scaffold(
                topBar = {
                    PlaylistTopBar(
                        navigator = navigator,
                        model = model,
                        coroutineScope = coroutineScope,
                        modalSelected = modalSelected,
                        optionsModal = modalSheetState,
                    )
                },
                floatingActionButton = {
                    PlaylistFloatingButton(
                        state = state,
                        navigator = navigator,
                        model = model,
                        accountState = accountState,
                        playlistDetailsState = playlistDetailsState,
                        listVideoPlaylistState = listVideoPlaylistState,
                        applicationMonitoring = applicationMonitoring,
                        context = activity,
                    )
                },
                floatingActionButtonPosition = FabPosition.Center,
            ) { paddingValues ->
                PlaylistContent(
                    paddingValues = paddingValues,
                    listState = listState,
                    showState = showState,
                    playlistDetailsState = playlistDetailsState,
                    navigator = navigator,
                    listVideoPlaylistState = listVideoPlaylistState,
                    state = state,
                    accountState = accountState,
                    isEnabled = isEnabled,
                    model = model,
                    coroutineScope = coroutineScope,
                    index = index,
                )
            }
        },
    )
}

/**
 * Shows the video list only through two nested successNotEmptyView calls, so PlaylistVideoList
 * receives both the playlist and its paginated videos together.
 */
@Composable
fun PlaylistResourceContent(
    navigator: NavigationController,
    playlistResource: UiState<PlaylistState>,
    isEnabled: Boolean,
    listVideoPlaylistState: UiState<ResourcePaginated<TrainingState>>,
    onClick: (PlaylistState, Boolean) -> Unit,
) {
    playlistResource.successNotEmptyView { playlist ->
        listVideoPlaylistState.successNotEmptyView { videos ->
            PlaylistVideoList(navigator, isEnabled, onClick, playlist, videos)
        }
    }
}

/**
 * Builds a white row with a playlist icon and text such as the count, a space, then the plural
 * word. For example, numberVideo 1 picks the singular form of video_quantity and 5 picks the
 * plural form. The count is passed twice: once to choose the plural form and once as its format
 * argument.
 */
@Composable
fun PlaylistCountLabel(item: PlaylistState) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_playlist_video),
            contentDescription = null,
            tint = Color.White,
        )
        Text(
            text = "${item.numberVideo}${" "}${
                pluralStringResource(
                    id = R.plurals.video_quantity,
                    count = item.numberVideo,
                    item.numberVideo,
                )
            }",
            color = Color.White,
        )
    }
}

/**
 * Draws a playlist header card. Image, gradient and text are stacked in one Box aligned to the
 * bottom start, and a progress bar sits along the bottom edge.
 */
@Composable
fun PlaylistItemRow(
    width: Int,
    item: PlaylistState,
    favoriteInputState: FavoriteState,
    onClick: () -> Unit = EmptyAction,
) {
    // This shadows the width parameter with its pixel value; for example, 10 at a density of 2.0
    // becomes 20 px.
    val width = with(LocalDensity.current) {
        width.dp.roundToPx()
    }
    Box(
        modifier = Modifier
            .fillMaxHeight()
            // Widens the measured content by twice the given width
            .layout { measurable, constraints ->
                val placeable = measurable.measure(
                    constraints.offset(horizontal = width * 2),
                )

                layout(placeable.width, placeable.height) {
                    placeable.placeRelative(0, 0)
                }
            },
        contentAlignment = Alignment.BottomStart,
    ) {
        // One height is shared so the gradient spacer covers the image exactly.
        val height = 300.dp
        AsyncImage(
            model = item.thumbnailLarge,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            contentScale = ContentScale.Crop,
        )
        // The gradient stays transparent down to 60% of the height and then fades to black at the
        // bottom. At 300.dp that is clear for the first 180.dp, which darkens the area behind the
        // white text.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        0.6f to Color.Transparent,
                        1f to Color.Black,
                    ),
                ),
        )
        // The Box aligns this column to the bottom start, so it sits over the darkened part of the
        // image.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            PlaylistCountLabel(item)
            Spacer(
                modifier = Modifier
                    .padding(4.dp),
            )
            // The title is shown in upper case, limited to two lines and ending in an ellipsis
            // when longer.
            val text2: String = item.title.uppercase()
            Text(
                text = text2,
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(
                modifier = Modifier
                    .padding(8.dp),
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the author group all the width left over, which pushes the like
                // and favourite buttons to the end. Only this author group responds to clicks, by
                // calling onClick.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onClick() },
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    UserAvatar(avatar = item.author)
                    // A null author shows empty text instead of failing.
                    Text(
                        text = item.author?.fullname.orEmpty(),
                        color = Color.White,
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each card remembers its own counter state, starting at 0, and builds the
                    // like state from the item's id, the PLAYLIST content type and its current
                    // liked flag.
                    LikeButton(LikeButtonStyle.CIRCLE, remember { mutableStateOf(0) }, LikeState(item.id, ContentType.PLAYLIST, item.isLiked, null))
                    FavoriteButton(favoriteInputState, FavoriteButtonStyle.CIRCLE)
                }
            }
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The percentage is scaled to the indicator's fraction; for example, completionPercent
            // 45 gives 0.45.
            LinearProgressIndicator(
                progress = { item.completionPercent / 100f },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp),
                color = MaterialTheme.colorScheme.primary,
                trackColor = ProgressTrackColor,
            )
        }
    }
}
