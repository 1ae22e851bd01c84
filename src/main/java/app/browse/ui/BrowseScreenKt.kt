/*
 * Chooses and builds the TV browse screen from the view model's data. BrowseTvScreen sends admins
 * who have set the "showNewInterface" preference to a newer browse route. Everyone else gets
 * BrowseScreen. BrowseScreen collects the view model's flows into Compose state and starts loading
 * through BrowseStartupEffect. It then stacks the category rows in a scrolling column, with a
 * settings button drawn over it. Two FocusRequesters link the first carousel and the settings
 * button for D-pad movement. Card clicks go through showTrainingState, which repeats the admin and
 * preference check to pick the details interface.
 */
package app.browse.ui

import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.Resource
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.browse.OldBrowseTvScreenViewModel
import com.jalrilia.common.ui.TrainingState
import app.core.BaseApplication
import com.jalrilia.training.JalriliaContentCategory
import app.filter.ui.encodeFilterMap
import app.core.DeviceType2
import equipment.EquipmentManager
import app.navigation.args.BrowseFilterArgs
import app.navigation.screens.NewBrowseScreen
import app.navigation.screens.RegionTvScreen
import app.navigation.screens.SettingsTvScreen
import app.navigation.screens.ShowAllTvScreen
import app.state.ApplicationState
import app.ui.LandscapeList
import app.ui.PlaylistList
import app.ui.CountryList
import app.ui.SectionTitle
import app.ui.Top10List
import app.ui.VideoCarousel
import app.ui.TrainingCarousel
import app.ui.TvIconButton
import app.ui.AlertDialogs
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import app.ui.theme.AppTheme
import navigation.NavigationController

/**
 * Reads SharedPreferences directly, which is not Compose state. A change to "showNewInterface"
 * alone does not recompose this function. Only a new ApplicationState value does.
 */
@Composable
fun BrowseTvScreen(navigator: NavigationController, model: OldBrowseTvScreenViewModel = hiltViewModel()) {
    val state by model.applicationState.state.collectAsState()
    // Both conditions must hold, so a non-admin is never redirected whatever the preference says.
    // A missing key reads as false.
    val showNewInterface = state.userContext.isAdmin && model.sharedPreferences.getBoolean(
        "showNewInterface",
        false
    )
    if (showNewInterface) {
        // LaunchedEffect(Unit) navigates once per entry into the composition, not on every
        // recomposition. Nothing is drawn in this branch while the route changes.
        LaunchedEffect(Unit) {
            navigator.navigateTo(NewBrowseScreen.buildRoute())
        }
    } else {
        // Legacy path, used when the user is not an admin or the flag is off or missing.
        BrowseScreen(navigator)
    }
}

/**
 * Asks for confirmation before leaving the app when back is pressed.
 */
@Composable
fun TvHintBanner(context: Context, focusRequester: FocusRequester? = null) {
    // Held with plain remember, so an open dialog is not restored if the activity is recreated.
    val showDialog = remember { mutableStateOf(false) }
    // Always enabled while composed, so every back press opens the dialog. This screen is never
    // popped by back; only confirming the dialog leaves.
    BackHandler(enabled = true) {
        showDialog.value = true
    }
    // Confirming finishes the activity only when the context is an Activity; otherwise it does
    // nothing. Cancelling hides the dialog and, if a requester was given, puts focus back on it.
    if (showDialog.value) {
        AppTheme(darkTheme = true) {
            AlertDialogs.showInputDialogWithMessage(
                message = stringResource(R.string.text_exit_app),
                onValidate = {
                    (context as? Activity)?.finish()
                },
                onCancel = {
                    showDialog.value = false
                    focusRequester?.requestFocus()
                },
                textColor = Color.White
            )
        }
    }
}

/**
 * Shows the legacy browse layout. Startup loading, focus links and navigation for every row are
 * wired here.
 */
@Composable
fun BrowseScreen(navigator: NavigationController, model: BrowseViewModel = hiltViewModel()) {
    // Focus targets shared between the content rows and the settings button.
    val settingsFocusRequester = FocusRequester()
    // Attached to the content-of-the-week box. It is requested when that row first shows and when
    // the exit dialog is cancelled, and it is the settings button's down target.
    val contentFocusRequester = FocusRequester()

    // Passed to BrowseStartupEffect, which reads profileId from it to decide whether to connect
    // equipment and take the sport from it.
    val equipmentManager = remember { mutableStateOf(EquipmentManager.instance) }
    // Mirrors the settings button's focus so the button can draw its focused look.
    val settingsFocused = remember { mutableStateOf(false) }

    val context = LocalContext.current
    // This cast throws unless the application is a BaseApplication. The rows get isTv true only
    // for the JALRILIA_TV flavor.
    val isTvBox = (context.applicationContext as BaseApplication).getBuildConfig().flavorType == DeviceType2.JALRILIA_TV

    // Each flow below is collected only while the lifecycle is at least STARTED. Between
    // collections the last value stays visible.
    val applicationState = model.applicationState.collectAsStateWithLifecycle()
    val regions = model.regionFilters.collectAsStateWithLifecycle()
    val landscapes = model.landscapes.collectAsStateWithLifecycle()
    val contentOfTheWeek = model.contentOfTheWeek.collectAsStateWithLifecycle()
    val recommended = model.recommendedFlow.collectAsStateWithLifecycle()
    val topTen = model.top10Flow.collectAsStateWithLifecycle()
    val popular = model.popularFlow.collectAsStateWithLifecycle()
    val allContent = model.allContentFlow.collectAsStateWithLifecycle()
    val playlists = model.playlistsFlow.collectAsStateWithLifecycle()

    // Both values are saveable across recreation. BrowseStartupEffect may overwrite the sport from
    // the current equipment entry before it loads content.
    val currentSport = rememberSaveable { defaultSportState() }
    val currentContent = rememberSaveable { defaultContentState() }
    // Set to true once the content-of-the-week body has composed. Until then the settings button
    // gets no explicit down target.
    val contentShown = remember { mutableStateOf(false) }

    // Runs once. It initialises equipment, may set the sport, loads content for the current
    // content and sport, and on Android 13+ asks for notification permission.
    BrowseStartupEffect(context, currentSport, model, currentContent, equipmentManager)

    // The Box lets the settings button, placed after the column, draw on top of the scrolling
    // rows.
    Box {
        // The 80dp bottom padding leaves room below the last row when scrolled to the end.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 80.dp)
        ) {
            // Draws nothing until back is pressed. Placing it here keeps its BackHandler
            // registered for as long as this screen is composed.
            TvHintBanner(context, contentFocusRequester)

            // Has no header, and its loading and error slots are empty, so this row shows nothing
            // until data arrives.
            ContentCategorySection(
                config = model.appConfig,
                category = JalriliaContentCategory.CONTENT_OF_THE_WEEK,
                selectedContent = currentContent.value,
                uiState = contentOfTheWeek.value.listState(),
                body = { contents ->
                    LaunchedEffect(Unit) {
                        // Runs after the composition is applied, when the Box below already
                        // carries the requester. This gives the first carousel initial focus.
                        contentFocusRequester.requestFocus()
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(contentFocusRequester)
                            .focusProperties { up = settingsFocusRequester }
                    ) {
                        // Read on every recomposition of the body. When true, the carousel is
                        // marked locked.
                        val disablePreviewVideo = model.settings.preferences.getBoolean(
                            "play_settings_disable_preview_video", false
                        )
                        // Shows the current content's carousel. Its state changes open details
                        // through showTrainingState.
                        TrainingCarousel(
                            list = contents,
                            isLocked = disablePreviewVideo,
                            activeContent = currentContent.value,
                            onStateChange = { showTrainingState(navigator, model, applicationState, it) }
                        )
                    }
                    contentShown.value = true
                },
                loading = {},
                error = {}
            )

            // Every ContentCategorySection row gets its data by casting the resource with
            // listState. Its title comes from categoryTitle for the current content.
            ContentCategorySection(
                config = model.appConfig,
                category = JalriliaContentCategory.RECOMMENDED,
                selectedContent = currentContent.value,
                uiState = recommended.value.listState(),
                header = {
                    SectionTitle(
                        JalriliaContentCategory.categoryTitle(JalriliaContentCategory.RECOMMENDED, currentContent.value)
                    )
                },
                body = { contents ->
                    VideoCarousel(
                        userContext = applicationState.value.userContext,
                        listVideo = contents,
                        isTv = isTvBox,
                        onCardClicked = { showTrainingState(navigator, model, applicationState, it) }
                    )
                }
            )

            // Top-ten row; cards open details the same way as the other carousels.
            ContentCategorySection(
                config = model.appConfig,
                category = JalriliaContentCategory.TOP_10,
                selectedContent = currentContent.value,
                uiState = topTen.value.listState(),
                header = {
                    SectionTitle(
                        JalriliaContentCategory.categoryTitle(JalriliaContentCategory.TOP_10, currentContent.value)
                    )
                },
                body = { contents ->
                    Top10List(
                        userContext = applicationState.value.userContext,
                        listVideoTop10 = contents,
                        isTv = isTvBox,
                        onCardClicked = { showTrainingState(navigator, model, applicationState, it) }
                    )
                }
            )

            // Popular row, built like the recommended row.
            ContentCategorySection(
                config = model.appConfig,
                category = JalriliaContentCategory.POPULAR,
                selectedContent = currentContent.value,
                uiState = popular.value.listState(),
                header = {
                    SectionTitle(
                        JalriliaContentCategory.categoryTitle(JalriliaContentCategory.POPULAR, currentContent.value)
                    )
                },
                body = { contents ->
                    VideoCarousel(
                        userContext = applicationState.value.userContext,
                        listVideo = contents,
                        isTv = isTvBox,
                        onCardClicked = { showTrainingState(navigator, model, applicationState, it) }
                    )
                }
            )

            // The landscape and country rows are not wrapped in ContentCategorySection and have no
            // loading or error state. Both appear only when the current content lists LANDSCAPE
            // among its categories.
            if (currentContent.value.categories.contains(JalriliaContentCategory.LANDSCAPE)) {
                // The title is resolved from a string resource here, while the other rows take
                // their title from categoryTitle.
                SectionTitle(
                    stringResource(
                        JalriliaContentCategory.titleRes(JalriliaContentCategory.LANDSCAPE, currentContent.value)
                    )
                )
                // A click opens show-all as SCENIC content, with filters built for that landscape.
                // mapKeys builds a LinkedHashMap keyed by each filter's id, so the cast holds and
                // the order of the filters is kept.
                LandscapeList(
                    landscapeList = landscapes.value,
                    onLandscapeClick = { landscape ->
                        navigator.navigateTo(
                            ShowAllTvScreen.createRoute(
                                JalriliaContentCategory.LANDSCAPE,
                                currentSport.value,
                                currentContent.value,
                                ContentType.SCENIC,
                                encodeFilterMap(model.buildOrientationFilters(landscape).mapKeys { it.key.id } as LinkedHashMap<*, *>)
                            )
                        )
                    }
                )
                // A country click opens the region screen with only that region's id as filter.
                CountryList(
                    countryList = regions.value,
                    onCountryClick = { region ->
                        navigator.navigateTo(RegionTvScreen.buildRoute(BrowseFilterArgs(region.id)))
                    }
                )
            }

            // An item click is handed to PlaylistEntryOpenAction. The row's action opens show-all
            // for playlists, keeping the current sport and content, with no filters.
            ContentCategorySection(
                config = model.appConfig,
                category = JalriliaContentCategory.PLAYLISTS,
                selectedContent = currentContent.value,
                uiState = playlists.value.listState(),
                header = {
                    SectionTitle(
                        JalriliaContentCategory.categoryTitle(JalriliaContentCategory.PLAYLISTS, currentContent.value)
                    )
                },
                body = { contents ->
                    PlaylistList(
                        list = contents,
                        onItemClick = { playlist ->
                            PlaylistEntryOpenAction(navigator)(playlist)
                        },
                        isTv = isTvBox,
                        onAction = {
                            navigator.navigateTo(
                                ShowAllTvScreen.createRoute(
                                    JalriliaContentCategory.PLAYLISTS,
                                    currentSport.value,
                                    currentContent.value,
                                    ContentType.DEFAULT,
                                    null
                                )
                            )
                        }
                    )
                },
                footer = {}
            )

            // The play action ignores the chosen sport and content. It always opens show-all for
            // ALL_CONTENT with DEFAULT sport, DEFAULT content and no filters.
            ContentCategorySection(
                config = model.appConfig,
                category = JalriliaContentCategory.ALL_CONTENT,
                selectedContent = currentContent.value,
                uiState = allContent.value.listState(),
                header = {
                    SectionTitle(
                        JalriliaContentCategory.categoryTitle(JalriliaContentCategory.ALL_CONTENT, currentContent.value)
                    )
                },
                body = { contents ->
                    VideoCarousel(
                        userContext = applicationState.value.userContext,
                        listVideo = contents,
                        onPlayClick = {
                            navigator.navigateTo(ShowAllTvScreen.createRoute(JalriliaContentCategory.ALL_CONTENT, JalriliaSport.DEFAULT, JalriliaContent.DEFAULT, ContentType.DEFAULT, null))
                        },
                        showLastAction = true,
                        isTv = isTvBox,
                        onCardClicked = { showTrainingState(navigator, model, applicationState, it) }
                    )
                }
            )
        }

        // The settings button draws over the column. Up from the content-of-the-week box leads
        // here.
        TvIconButton(
            modifier = Modifier
                .focusRequester(settingsFocusRequester)
                .focusProperties {
                    // Read when focus moves down. Before the first row has composed, the default
                    // focus search picks the target.
                    if (contentShown.value) {
                        down = contentFocusRequester
                    }
                }
                .onFocusChanged { settingsFocused.value = it.isFocused }
                .padding(8.dp),
            iconRes = R.drawable.ic_settings,
            isFocused = settingsFocused.value,
            onClick = {
                navigator.navigateTo(SettingsTvScreen)
            }
        )
    }
}

/** The loaders' pages, as the rows read them. */
@Suppress("UNCHECKED_CAST")
private fun <T> Resource<Any?>.listState(): UiState<List<T>> = this as UiState<List<T>>

/**
 * Repeats BrowseTvScreen's admin and preference check. State is read at click time, so the current
 * user and flag decide which details interface opens.
 */
fun showTrainingState(
    navigator: NavigationController, model: BrowseViewModel, state: State<ApplicationState>, trainingState: TrainingState
) {
    val showNewInterface =
        state.value.userContext.isAdmin && model.sharedPreferences.getBoolean(
            "showNewInterface", false
        )
    // Passes the chosen interface flag along with the clicked item's state.
    navigateToContentDetails(navigator, trainingState, showNewInterface)
}
