/*
 * Builds a challenges screen from a view model's state flows, stacking the user's challenges, a
 * dated advertisement, a personal challenge and the ongoing, upcoming, past and community sections
 * in one scrolling column. A modal bottom sheet lists sports. Picking one changes a remembered
 * selected sport, and a keyed effect hands that sport to the view model and asks it to load that
 * sport's challenges. Pull-to-refresh sets the section load states back to Idle, calls the view
 * model's loader and shows the view model's refreshing flag in an indicator. Most sections pass
 * their value to DataState or DataStateWithDefaults along with content, empty and loading lambdas.
 * The surrounding Box layers sport controls, an optional create button, the refresh indicator and
 * a confirmation dialog over the column.
 */
package app.challenge.ui2

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.browse.ui.TrainingControls
import app.contentdetails.DataState
import app.contentdetails.DataStateWithDefaults
import app.core.ApplicationMonitoring
import fe.Feature
import app.analytics.LocalApplicationMonitoring
import app.socket.RemoteSocketProvider
import app.socket.RemoteServiceSocket
import app.ui.AlertDialogs
import app.ui.SectionTitle
import feeditem.FeedFloatingButton
import com.jalrilia.Resource
import com.jalrilia.Resource.Idle
import com.jalrilia.challenge.ChallengeViewModel
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.analytics.ScreenTag
import java.util.Date
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import navigation.NavigationController
import com.jalrilia.showWhen
import com.jalrilia.successNotEmptyView
import eldetia.showSports

/**
 * The sport argument only seeds the first selection, and hiltViewModel supplies the model from the
 * nearest ViewModelStoreOwner unless a caller passes one in.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChallengeScreen(
    navigator: NavigationController,
    sport: JalriliaSport = JalriliaSport.DEFAULT,
    model: ChallengeViewModel = hiltViewModel()
) {
    val context: Context = LocalContext.current
    val appState: ApplicationMonitoring = LocalApplicationMonitoring.current
    val socket: RemoteServiceSocket? = RemoteSocketProvider.current
    val uiState = model.uiState.collectAsState()
    val challenges = model.challenges.collectAsState()
    val pastChallenges = model.pastChallenges.collectAsState()
    val ongoingChallenges = model.ongoingChallenges.collectAsState()
    val upcomingChallenges = model.upcomingChallenges.collectAsState()
    val communityChallenges = model.communityChallenges.collectAsState()
    val braleLio = model.braleLio.collectAsState()
    val listState = rememberLazyListState()
    val upcomingListState = rememberLazyListState()
    val communityListState = rememberLazyListState()
    // Plain remember with no key computes resolveSport once, so later changes to the sport
    // argument or to uiState do not reset the selection; unlike awaitingFirstLoad it is not
    // saveable.
    val selectedSport = remember { mutableStateOf(uiState.value.resolveSport(sport)) }
    // stringResource can only be read during composition, so the text is resolved here and then
    // handed to the dialog's confirm button content instead of being looked up inside a click
    // callback.
    val deletedMessage = stringResource(2132017329)
    val dialogVisible = remember { mutableStateOf(false) }
    // Rejecting HalfExpanded in confirmValueChange and setting skipHalfExpanded keep the sheet
    // moving only between Hidden and Expanded.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
        skipHalfExpanded = true
    )
    // show and hide on the sheet state are suspend functions, so the click handlers below launch
    // them in this composition-bound scope.
    val coroutineScope = rememberCoroutineScope()
    val awaitingFirstLoad = rememberSaveable { mutableStateOf(true) }
    val isRefreshing = model.isRefreshing.collectAsState()

    // Pulling to refresh resets every section before reloading them
    val pullRefreshState = rememberPullRefreshState(isRefreshing.value, onRefresh = {
        model.challengesState.value = Idle
        model.ongoingState.value = Idle
        model.upcomingState.value = Idle
        model.pastChallengesState.value = Idle
        model.braleLioState.value = Idle
        model.launchLoad()
    })

    // Runs once when the screen enters composition. When no socket is provided, the user id is not
    // pushed; the socket's group rides reload the participants.
    LaunchedEffect(Unit) {
        // Both assignments are skipped when no socket is provided, because of the safe-call
        // operator.
        socket?.userId = model.userId
        socket?.multiplayerListener = model.sessionListener
        appState.logScreenView(context, ScreenTag.MY_USER_PROFILE)
    }

    val firstRun = remember { mutableStateOf(false) }
    if (firstRun.value) {
        AlertDialogs.showNavigationDialog(navigator = navigator, visible = firstRun.value) {
            firstRun.value = false
        }
    }

    // Keyed on the selected sport, this runs on first composition and again whenever the sheet
    // picks a different sport; re-picking the same sport does not restart it. The sport is stored
    // on the model before the load is requested, and if the load suspends, a new selection cancels
    // and restarts it.
    LaunchedEffect(selectedSport.value) {
        model.selectedSport = selectedSport.value
        model.loadSportChallenges()
        awaitingFirstLoad.value = false
    }

    // Kept separate from the sport-keyed effect so participants load once and are not reloaded on
    // every sport change.
    LaunchedEffect(Unit) {
        model.loadParticipants()
    }

    ModalBottomSheetLayout(
        sheetContent = {
            val sports = JalriliaSport.entries.filter { it != JalriliaSport.ALL }.toImmutableList()
            showSports(sports, selectedSport.value) {
                // The selection updates at once, which restarts the sport effect, while hiding the
                // sheet runs as its own coroutine.
                selectedSport.value = it
                coroutineScope.launch { sheetState.hide() }
            }
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetBackgroundColor = MaterialTheme.colorScheme.secondaryContainer,
        sheetContentColor = MaterialTheme.colorScheme.onSecondaryContainer,
        content = {
            Box(modifier = Modifier.pullRefresh(pullRefreshState)) {
                // Bottom padding, 48dp gaps and the trailing Spacer leave scroll room under the
                // last section. Padding(80.dp) on an empty Spacer adds 80dp on every side, making
                // it 160dp tall.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background, RectangleShape)
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = 80.dp),
                    verticalArrangement = Arrangement.spacedBy(48.dp)
                ) {
                    // The lambdas are success content, empty content and the loading placeholder,
                    // in that order.
                    DataState(
                        model.jalriliaContext,
                        challenges.value,
                        { SportListContent(navigator, selectedSport)(it) },
                        { SportScreenContent(selectedSport)() },
                        onLoading = { ComposableLambdas.EmptyStateLambda() }
                    )

                    // The advertisement is only shown between its start and end dates (in seconds)
                    val showAdvertisement = if (uiState.value.advertisement != null &&
                        uiState.value.advertisement!!.contentSection != null
                    ) {
                        // Dates are stored in seconds and multiplied by 1000 for Date. A start of
                        // 1,700,000,000 becomes 1,700,000,000,000 ms. A missing end becomes 0, the
                        // epoch, so now.before fails and the ad stays hidden; a missing start of 0
                        // always passes.
                        val startDate = uiState.value.advertisement?.contentSection?.startDate ?: 0L
                        val endDate = uiState.value.advertisement?.contentSection?.endDate ?: 0L
                        // The time is read only when this recomposes, so an ad whose end passes
                        // while the screen is idle stays visible until the next recomposition.
                        // Both bounds are exclusive.
                        val now = Date(System.currentTimeMillis())
                        now.after(Date(startDate * 1000)) && now.before(Date(endDate * 1000))
                    } else {
                        false
                    }
                    // The visibility flag is recomputed on every recomposition, so the ad animates
                    // in or out when its dates or uiState change.
                    AnimatedVisibility(visible = showAdvertisement) {
                        with(AdvertisementVisibilityContent(navigator, uiState)) { invoke() }
                    }

                    Column {
                        // The personal challenge shows only when the feature is enabled for this
                        // session and user; the creation header shows while there is none.
                        if (Feature.PERSONAL_CHALLENGES.isUnlocked(model.jalriliaContext, uiState.value.userContext)) {
                            braleLio.value.showWhen(false) {
                                ChallengeHeaderContent(navigator)()
                            }
                            braleLio.value.successNotEmptyView {
                                BraleLioContent(dialogVisible, navigator)(it)
                            }
                        }
                        SectionTitle(stringResource(2132017865))
                        // The ongoing list takes listState, which is remembered above, so its
                        // scroll position holds across recompositions.
                        DataState(
                            model.jalriliaContext,
                            ongoingChallenges.value,
                            { MultiplayerEventListContent(listState, navigator)(it) },
                            { ComposableLambdas.CommunityLambda() },
                            onLoading = { ComposableLambdas.ButtonLambda() }
                        )
                    }

                    Column {
                        SectionTitle(stringResource(2132019747))
                        // Unlike the DataState calls, no onLoading lambda is passed here, so the
                        // loading view comes from DataStateWithDefaults.
                        DataStateWithDefaults(
                            model.jalriliaContext,
                            upcomingChallenges.value,
                            { MultiplayerEventListContentAlt(upcomingListState, navigator)(it) },
                            { ScenicContentButtonContent(navigator, selectedSport)() }
                        )
                    }

                    Column {
                        SectionTitle(stringResource(2132017470))
                        DataState(
                            model.jalriliaContext,
                            pastChallenges.value,
                            { EventListContent(navigator)(it) },
                            onLoading = { ComposableLambdas.OutlinedButtonLambda() }
                        )
                    }

                    Column {
                        // Only the first character is uppercased, so a resource such as "community
                        // events" shows as "Community events".
                        SectionTitle(stringResource(2132019502).replaceFirstChar { it.uppercase() })
                        DataStateWithDefaults(
                            model.jalriliaContext,
                            communityChallenges.value,
                            { EventListScaffold(communityListState, navigator)(it) },
                            { ComposableLambdas.OthersLambda() }
                        )
                    }

                    Spacer(modifier = Modifier.padding(80.dp))
                }

                // Drawn after the column in the Box, so it sits above the scrolling content at the
                // top start. Its callback opens the sport sheet.
                TrainingControls.showTrainingControls(Modifier.align(Alignment.TopStart), selectedSport.value) {
                    coroutineScope.launch { sheetState.show() }
                }

                // The create button is composed only when the CREATE_CHALLENGE feature is
                // unlocked. Its 112dp vertical padding lifts it above the bottom edge.
                if (Feature.CREATE_CHALLENGE.isUnlocked(model.jalriliaContext, uiState.value.userContext)) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(16.dp, 112.dp)
                    ) {
                        FeedFloatingButton(onClick = { openChallengeCreation(navigator) })
                    }
                }

                // Declared after the column so it draws over the content. It reads the same
                // isRefreshing value that feeds pullRefreshState.
                PullRefreshIndicator(
                    isRefreshing.value,
                    pullRefreshState,
                    Modifier.align(Alignment.TopCenter),
                    contentColor = MaterialTheme.colorScheme.primary,
                    scale = true
                )

                // BraleLioContent gets the same dialogVisible state and can open this dialog. The
                // dismiss request and the DismissButtonContent both receive the state and can set
                // it false, while the confirm content also gets the view model and the message
                // resolved earlier.
                if (dialogVisible.value) {
                    AlertDialogs.showMessageDialog(
                        stringResource(2132018097),
                        stringResource(2132017559),
                        { dialogVisible.value = false },
                        { ChallengeActionButtonContent(model, deletedMessage, dialogVisible)() },
                        { DismissButtonContent(dialogVisible)() }
                    )
                }
            }
        }
    )
}
