/*
 * Builds the browse screen from state collected elsewhere: a pull-to-refresh Box wraps a
 * vertically scrolling column of sections, with a refresh indicator, an optional add-sport sheet
 * and a floating offer button layered over it. The section calls receive the shared contentState,
 * usually with their own UiState snapshot, and leave the screen through the AppNavigator by way of
 * remembered click lambdas. Training clicks read sportState.value only when they fire, so they use
 * the sport selected at that moment rather than the one present when the lambda was created.
 * Because the screen reads the .value of each State parameter during composition, it recomposes
 * whenever any of them changes.
 */
package app.browse.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import button.BrowseFloatingButton
import com.jalrilia.training.JalriliaContentCategory as Category
import com.jalrilia.training.JalriliaSport as SportItem
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.coach.CoachUiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.filter.FilterRadioBox
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import app.sensor.EquipmentTrainingInfo
import java.util.Date
import navigation.AppNavigator
import app.state.ApplicationState as SessionState
import sheet.AddSportBottomSheet

/**
 * Content of the browse screen: a scrollable column of sections with pull-to-refresh.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BrowseScreen(
    paddings: PaddingValues,
    pullRefreshState: PullRefreshState,
    navController: AppNavigator,
    contentState: MutableState<JalriliaContent>,
    viewModel: BrowseViewModel,
    sportState: MutableState<JalriliaSport>,
    adState: State<SessionState>,
    context: Context,
    expandedState: MutableState<Boolean>,
    trainingStates: State<UiState<List<TrainingState>>>,
    newTrainingStates: State<UiState<List<TrainingState>>>,
    popularStates: State<UiState<List<TrainingState>>>,
    coachStates: State<UiState<List<CoachUiState>>>,
    playlistStates: State<UiState<List<PlaylistState>>>,
    favoriteStates: State<UiState<List<TrainingState>>>,
    recommendedStates: State<UiState<List<TrainingState>>>,
    categoryList: State<List<Category>>,
    sportList: State<List<SportItem>>,
    filterState: State<FilterRadioBox>,
    featuredPlaylistsState: State<UiState<List<PlaylistState>>>,
    detailState: State<UiState<EquipmentTrainingInfo>>,
    recentState: State<UiState<List<TrainingState>>>,
    liveState: State<UiState<List<TrainingState>>>,
    downloadedState: State<UiState<List<TrainingState>>>,
    trendingState: State<UiState<List<TrainingState>>>,
    selectedState: State<UiState<List<TrainingState>>>,
    topRatedState: State<UiState<List<TrainingState>>>,
    historyStates: State<UiState<List<TrainingState>>>,
    refreshingState: State<Boolean>,
    addSportBottomSheet: MutableState<Boolean>,
) {
    // Padding is applied before pullRefresh, so the pull gesture is only detected inside the
    // padded area. Children declared later in this Box, such as the indicator, the sheet and the
    // floating button, are drawn over the scrolling column.
    Box(modifier = Modifier.padding(paddings).pullRefresh(pullRefreshState)) {
        // The background comes before verticalScroll, so it fills the visible viewport rather than
        // scrolling with the content. The 64dp bottom padding is inside the scroll, so it adds
        // room after the last child. spacedBy puts 48dp between adjacent children.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .verticalScroll(rememberScrollState())
                .padding(bottom = 64.dp),
            verticalArrangement = Arrangement.spacedBy(48.dp)
        ) {
            // A. Content Layer (free ride)
            AnimatedVisibility(
                visible = contentState.value.categories.contains(JalriliaContentCategory.START_FREE_RIDE)
            ) {
                // The section is visible only while the current content's categories contain
                // START_FREE_RIDE. BrowseAnimatedContent returns a function, which is applied
                // straight away to the AnimatedVisibilityScope receiver through (this).
                BrowseAnimatedContent(
                    viewModel = viewModel,
                    onSelect = navController,
                    valueState = adState,
                    context = context,
                    isExpanded = expandedState
                )(this)
            }

            // B. Sport Banner
            AnimatedVisibility(
                visible = viewModel.shouldShowSportBanner(contentState.value, sportState.value)
            ) {
                // Whether the banner shows is decided by the view model from the current content
                // and sport, and it is re-evaluated on every recomposition.
                BrowseSportBanner()
            }

            // C. Sport selection
            showSportBottomSheet(
                viewModel = viewModel,
                contentState = contentState,
                onSportClick = remember(sportState, navController) { { sport -> sportState.value = sport } }
            )

            // D. Advertisement banner, shown on scenic content between the item's start and end dates (in seconds)
            val showBanner = adState.value.advertisement.let { ad ->
                ad?.currentItem() != null && contentState.value == JalriliaContent.SCENIC && run {
                    // A missing start date falls back to 0, which becomes the epoch. Any present
                    // time is after the epoch, so a missing start does not hide the banner.
                    val start = adState.value.advertisement?.currentItem()?.startDate ?: 0L
                    // A missing end date also falls back to 0. Since now.before(epoch) is false,
                    // the banner stays hidden whenever the current item has no end date.
                    val end = adState.value.advertisement?.currentItem()?.endDate ?: 0L
                    val now = Date(System.currentTimeMillis())
                    // The dates are stored in seconds and multiplied by 1000 to get the
                    // milliseconds that Date expects. For example, a start of 1_700_000_000
                    // becomes Date(1_700_000_000_000). Both bounds are strict, so the banner is
                    // hidden at exactly the start or end instant.
                    now.after(Date(start * 1000)) && now.before(Date(end * 1000))
                }
            }

            // AdvertisementVisibilityContent returns the content lambda for AnimatedVisibility
            // rather than emitting UI itself.
            AnimatedVisibility(visible = showBanner, content = AdvertisementVisibilityContent(navController, adState))

            // E. Sections
            FeaturedSection(
                viewModel,
                contentState,
                adState.value,
                onTrainingClick = remember(sportState, navController) {
                    { training -> navController.openTraining(training, sportState.value) }
                }
            )
            // The membership object comes from the session state. The see-all lambda reads
            // contentState and sportState when clicked, so it always opens with the current
            // selection.
            MembershipSection(
                viewModel,
                contentState,
                adState.value.membership,
                remember(navController, contentState, sportState) {
                    { navController.openSeeAll(contentState.value, sportState.value, viewModel) }
                },
                remember(sportState, navController) {
                    { training -> navController.openTraining(training, sportState.value) }
                }
            )
            // TrainingsSection and the similar sections below share a pattern. Each gets its own
            // UiState snapshot plus the session state for its ads, and opens a training paired
            // with the current sport.
            TrainingsSection(
                viewModel,
                contentState,
                trainingStates.value,
                adState.value,
                remember(sportState, navController) {
                    { training -> navController.openTraining(training, sportState.value) }
                }
            )
            NewTrainingsSection(
                viewModel,
                contentState,
                newTrainingStates.value,
                adState.value,
                remember(sportState, navController) {
                    { training -> navController.openTraining(training, sportState.value) }
                }
            )
            // The remember keys here are the same objects as in the other see-all lambdas, only in
            // a different order. A new lambda is made only when one of those references changes,
            // not when their values change.
            PopularSection(
                viewModel,
                contentState,
                popularStates.value,
                adState.value,
                remember(contentState, navController, sportState) {
                    { navController.openSeeAll(contentState.value, sportState.value, viewModel) }
                },
                remember(sportState, navController) {
                    { training -> navController.openTraining(training, sportState.value) }
                }
            )
            // A coach click navigates without any sport, so sportState is neither read nor used as
            // a key here.
            CoachesSection(
                viewModel,
                contentState,
                coachStates.value,
                remember(navController) { { coach -> navController.openCoach(coach) } }
            )
            // Playlist clicks pass just the playlist to the navigator. The see-all action goes to
            // the same destination as the training sections.
            PlaylistsSection(
                viewModel,
                contentState,
                playlistStates.value,
                remember(contentState, navController, sportState) {
                    { navController.openSeeAll(contentState.value, sportState.value, viewModel) }
                },
                remember(navController) { { playlist -> navController.openPlaylist(playlist) } }
            )
            FavoritesSection(
                viewModel,
                contentState,
                favoriteStates.value,
                adState.value,
                remember(sportState, navController) {
                    { training -> navController.openTraining(training, sportState.value) }
                }
            )
            RecommendedSection(
                viewModel,
                contentState,
                recommendedStates.value,
                adState.value,
                remember(sportState, navController) {
                    { training -> navController.openTraining(training, sportState.value) }
                }
            )
            // A filter click first records the category in the view model, then opens see-all. The
            // view model is passed along, so the destination can read the recorded selection.
            // Reordering these two calls would open see-all before the category is set.
            CategoriesSection(
                contentState,
                navController,
                categoryList.value,
                sportList.value,
                true,
                onFilterClick = { category ->
                    viewModel.selectCategory(category)
                    navController.openSeeAll(contentState.value, sportState.value, viewModel)
                },
                onCategoryClick = remember(navController) { { category -> navController.openCategory(category) } }
            )
            // FilterRadioBoxContent returns a composable function, and the trailing () invokes it
            // immediately in this column.
            FilterRadioBoxContent(
                false,
                contentState,
                filterState.value,
                viewModel,
                { filter ->
                    viewModel.applyFilter(filter)
                    // applyFilter runs before navigation, so the see-all screen sees the filter
                    // that was just chosen.
                    navController.openSeeAll(contentState.value, sportState.value, viewModel)
                }
            )()
            FeaturedPlaylistsSection(
                viewModel,
                contentState,
                featuredPlaylistsState.value,
                remember(contentState, navController, sportState) {
                    { navController.openSeeAll(contentState.value, sportState.value, viewModel) }
                },
                remember(navController) { { playlist -> navController.openPlaylist(playlist) } }
            )
            // The equipment section is composed only while sportSettings is non-null. When it is
            // null, the section is left out and takes no column spacing.
            if (viewModel.sportSettings != null) {
                EquipmentSection(
                    viewModel,
                    contentState,
                    detailState.value,
                    adState.value,
                    remember(sportState, navController) {
                        { training -> navController.openTraining(training, sportState.value) }
                    }
                )
            }
            // Recent is one of the sections that has both a see-all action and a per-training
            // click.
            RecentSection(
                viewModel,
                contentState,
                recentState.value,
                adState.value,
                remember(contentState, navController, sportState) {
                    { navController.openSeeAll(contentState.value, sportState.value, viewModel) }
                },
                remember(sportState, navController) {
                    { training -> navController.openTraining(training, sportState.value) }
                }
            )
            LiveSection(
                viewModel,
                contentState,
                liveState.value,
                adState.value,
                remember(sportState, navController) {
                    { training -> navController.openTraining(training, sportState.value) }
                }
            )
            DownloadedSection(
                viewModel,
                contentState,
                downloadedState.value,
                adState.value,
                remember(sportState, navController) {
                    { training -> navController.openTraining(training, sportState.value) }
                }
            )
            TrendingSection(
                viewModel,
                contentState,
                trendingState.value,
                adState.value,
                remember(sportState, navController) {
                    { training -> navController.openTraining(training, sportState.value) }
                }
            )
            SelectedSection(
                viewModel,
                contentState,
                selectedState.value,
                adState.value,
                remember(sportState, navController) {
                    { training -> navController.openTraining(training, sportState.value) }
                }
            )
            TopRatedSection(
                viewModel,
                contentState,
                topRatedState.value,
                adState.value,
                remember(sportState, navController) {
                    { training -> navController.openTraining(training, sportState.value) }
                }
            )
            HistorySection(
                viewModel,
                contentState,
                historyStates.value,
                adState.value,
                remember(sportState, navController) {
                    { training -> navController.openTraining(training, sportState.value) }
                }
            )
            // padding(80.dp) on an empty Spacer makes it 160dp on each side. Together with the
            // 48dp gap before it and the 64dp bottom padding, that leaves 272dp of scrollable room
            // below the last section.
            Spacer(modifier = Modifier.padding(80.dp))
        }

        // The indicator uses the same PullRefreshState as the Box modifier, so it follows the
        // drag. It shows the spinner while refreshingState is true. With scale = true, it grows
        // and shrinks as it is pulled into and out of view.
        PullRefreshIndicator(
            refreshing = refreshingState.value,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = MaterialTheme.colorScheme.primary,
            scale = true
        )

        // The sheet is composed only while the flag is true. The flag itself is not passed to the
        // sheet, so this code never clears it.
        if (addSportBottomSheet.value) {
            AddSportBottomSheet(navController)
        }

        if (adState.value.membership.hasFloatingButton()) {
            // The vertical padding of 112dp applies above and below the button, lifting it 112dp
            // off the bottom edge. The horizontal padding is 16dp on each side.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 16.dp, vertical = 112.dp)
            ) {
                // The click lambda is remembered with navController as its key, so the button gets
                // a stable callback across recompositions until the navigator changes.
                BrowseFloatingButton(onClick = remember(navController) { { navController.openOffer() } })
            }
        }
    }
}
