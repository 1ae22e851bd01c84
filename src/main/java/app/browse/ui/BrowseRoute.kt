package app.browse.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ResourcePaginated
import com.jalrilia.Resource
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import equipment.EquipmentManager
import kotlinx.coroutines.flow.StateFlow
import navigation.NavigationController

/**
 * The browse screen the root graph starts at: the content and sport come from the route and can
 * then be changed on the screen; each change (and a pull to refresh) loads the sections again.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun browseScreen(
    navigator: NavigationController,
    content: JalriliaContent,
    sport: JalriliaSport,
    viewModel: BrowseViewModel = hiltViewModel(),
) {
    // A link to the browse shown (single top) hands it its content and sport anew.
    val contentState = rememberSaveable(content) { mutableStateOf(content) }
    val sportState = rememberSaveable(sport) { mutableStateOf(sport) }
    val refreshing = remember { mutableStateOf(false) }
    LaunchedEffect(contentState.value, sportState.value) {
        ContentSportEffect(viewModel, contentState, sportState)
    }
    val pullRefreshState = rememberPullRefreshState(refreshing.value, onRefresh = {
        viewModel.resetSectionStates()
        viewModel.loadBrowseContent(contentState.value, sportState.value)
    })
    val padding = viewModel.paddingState.collectAsState().value
    val appState = viewModel.applicationState.collectAsState()
    val context = LocalContext.current
    val equipmentManager = remember { mutableStateOf(EquipmentManager.instance) }
    // Set by the start-up reminders when registered equipment unlocked a playlist.
    val showProductChoice = remember { mutableStateOf(false) }
    // The start-up reminders (end of trial, pending messages) run once per entry into the screen.
    LaunchedEffect(Unit) {
        EventReminderEffect(navigator, viewModel, equipmentManager, appState, showProductChoice, context)
    }
    val idle = remember { mutableStateOf<UiState<Nothing>>(Resource.Idle) }
    BrowseScreen(
        paddings = PaddingValues(horizontal = padding.horizontal.dp, vertical = padding.vertical.dp),
        pullRefreshState = pullRefreshState,
        navController = navigator,
        contentState = contentState,
        viewModel = viewModel,
        sportState = sportState,
        adState = appState,
        context = context,
        expandedState = remember { mutableStateOf(false) },
        trainingStates = viewModel.allContentFlow.collectAsSection(),
        newTrainingStates = viewModel.newestFlow.collectAsSection(),
        popularStates = viewModel.popularFlow.collectAsSection(),
        coachStates = viewModel.coachesFlow.collectAsSection(),
        playlistStates = viewModel.playlistsFlow.collectAsSection(),
        favoriteStates = idle,
        recommendedStates = viewModel.recommendedFlow.collectAsSection(),
        categoryList = remember(contentState.value) { mutableStateOf(contentState.value.categories.toList()) },
        sportList = remember { mutableStateOf(JalriliaSport.entries) },
        filterState = remember { mutableStateOf(viewModel.filterFlow.value) },
        featuredPlaylistsState = idle,
        detailState = idle,
        recentState = viewModel.lastTrainedFlow.collectAsSection(),
        liveState = viewModel.followingFlow.collectAsSection(),
        downloadedState = idle,
        trendingState = idle,
        selectedState = idle,
        topRatedState = viewModel.top10Flow.collectAsSection(),
        historyStates = viewModel.myContentFlow.collectAsSection(),
        refreshingState = refreshing,
        addSportBottomSheet = remember { mutableStateOf(false) },
    )
}

/**
 * A section's state, whose list type the view model's untyped flow does not carry; a loaded page
 * (the playlists') is shown as its list.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun <T> StateFlow<Resource<Any?>>.collectAsSection(): State<UiState<T>> {
    val state = collectAsState()
    return remember(state) {
        derivedStateOf {
            val value = state.value
            (if (value is Resource.Success && value.data is ResourcePaginated<*>) Resource.Success(value.data.data) else value) as UiState<T>
        }
    }
}
