/*
 * Builds the Compose UI for a user's activities: a profile body with summary, progress,
 * suspended-session and badge sections, a sport-filtered list screen with a collapsing header, and
 * per-month activity cards. Both screens read UserActivitiesPageViewModel flows as Compose state,
 * so each new emission recomposes only the parts that read it. Loading starts from LaunchedEffect
 * blocks keyed on the viewed user or on the selected sport. Navigation goes through
 * NavigationController with route strings that embed the user as serialized by
 * UserObjectRef.property. Months are 1-based in ScreenState and in monthName, while
 * currentMonthIndex is compared with an added 1.
 */
package profile.activities.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import buttons.InfoBanner
import cards.ModalSheet
import com.jalrilia.UiState
import com.jalrilia.distinction.Distinction
import com.jalrilia.profile.activities.UserActivitiesPageViewModel
import com.jalrilia.training.user.UserObject
import app.badge.details.DistinctionList
import components.ProgressCard
import app.badge.details.SuspendedSessionsSection
import components.UserSummaryHeader
import navigation.compose.RouteFactory
import app.ui.theme.LocalThemeColors
import app.ui.AlertDialogs
import app.ui.ErrorState
import formatting.NumberFormatter
import kotlinx.coroutines.launch
import app.devicedata.ErrorMessages
import app.args.UserObjectRef
import navigation.NavigationController
import app.navigation.screens.TrainingLogDestination
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.ui.input.nestedscroll.nestedScroll
import com.jalrilia.R
import com.jalrilia.training.JalriliaSport
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.currentMonthIndex
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.currentYear
import app.badge.details.DistanceSummaryRow
import app.core.UserTrainingLog
import app.core.UserRecords
import app.core.ScreenState
import components.CollapsingTopBar
import app.ui.theme.LocalTypography
import com.jalrilia.successView
import session.LocalUser

/**
 * Profile body for the given user. The model defaults to a Hilt-provided instance, and callers can
 * pass their own. The isConnectedUser parameter is used only in the badge route; every ModalSheet
 * and ActivitiesSection here receives isContributor instead.
 */
@Composable
fun UserActivitiesScreen(
    user: UserObject,
    isConnectedUser: Boolean,
    navigator: NavigationController,
    model: UserActivitiesPageViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the clickable lambda; the captured text is handed to onDialogConfirmed when the dialog is
    // confirmed.
    val dialogArgument = stringResource(id = 2132017329)

    // Each collectAsState subscribes for as long as this composable is in the tree, and every new
    // value recomposes the readers of that state.
    val summaryState by model.summaryFlow.collectAsState()
    val activitiesState by model.activitiesFlow.collectAsState()
    val progressState by model.progressFlow.collectAsState()
    model.personalChallengesFlow.collectAsState()
    val applicationState by model.applicationState.collectAsState()

    // Falls back to false when no API-loaded user is present in the application state, so the
    // sheets then get a non-contributor flag.
    val isContributor = applicationState.userContext.apiLoadedUser?.isContributor ?: false
    val currentUserObject = LocalUser.current

    var showDialog by remember { mutableStateOf(false) }

    // Runs on first composition and again only when a different user is passed. The loaders are
    // launched in viewModelScope rather than in the effect's own scope, so restarting or leaving
    // the effect does not cancel them.
    LaunchedEffect(user) {
        // With no signed-in user the id falls back to -1. For example, signed in as 42 and viewing
        // user 42 gives isCurrentUser true; signed out, it is false unless user.id is itself -1.
        val currentUserId = currentUserObject?.id ?: -1
        val isCurrentUser = (currentUserId == user.id)

        val userId = user.id
        val challengesUserId = userId
        // Built from currentYear and the "-01-01" suffix, and handed only to DayActivitiesLoader.
        val firstDayOfYear = NumberFormatter.format(currentYear, "-01-01")

        // Called on the effect's coroutine before any of the three launches below are started.
        model.fetchActivities(isCurrentUser, userId, null, null, false, JalriliaSport.ALL)
        // The three launches run independently of each other, so their completion order is not
        // fixed.
        model.viewModelScope.launch {
            DayActivitiesLoader(challengesUserId, isCurrentUser, model, firstDayOfYear, JalriliaSport.ALL)
        }
        model.viewModelScope.launch {
            UserActivitiesLoader(challengesUserId, isCurrentUser, model)
        }
        model.viewModelScope.launch {
            BraleLioLoader(model)
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            // Shows the banner only while unsentSessions is non-empty, animating it in and out.
            // The click builds an UnsyncedSessionsUploader from the model and context and invokes
            // it at once.
            AnimatedVisibility(visible = model.userSettings.unsentSessions.isNotEmpty()) {
                InfoBanner(
                    Modifier.padding(top = 16.dp),
                    stringResource(id = 2132018149),
                    2131231289,
                    onClick = { UnsyncedSessionsUploader(model, context)() }
                )
            }

            // Header sheet with avatar, username and country name; location is null when the user
            // has no country.
            ModalSheet(
                content = {
                    UserSummaryHeader(
                        avatarUrl = user.avatarUrl,
                        displayName = user.username,
                        location = user.country?.name
                    )
                },
                isConnectedUser = isContributor,
                navigator = navigator
            )

            // The training log of the current year, from the user's records.
            summaryState.successView { records ->
                ActivitiesSection(
                    list = listOf((records as UserRecords).currentYear),
                    isConnectedUser = isContributor,
                    navigator = navigator
                )
            }
            // successView renders only on Success, so this branch covers every other state with a
            // null list. ActivitiesSection turns that null into an empty list, which keeps the
            // title and sheet in place during loading or errors.
            if (summaryState !is UiState.Success) {
                ActivitiesSection(
                    list = null,
                    isConnectedUser = isContributor,
                    navigator = navigator
                )
            }

            Text(
                text = stringResource(id = R.string.info_not_used_by_smartphone),
                modifier = Modifier.padding(top = 40.dp, bottom = 16.dp),
                color = LocalThemeColors.current.text,
                textAlign = TextAlign.Center,
                style = LocalTypography.current.bodyLarge
            )

            // ProgressCard receives progressState unchanged, with an empty header and no title.
            ModalSheet(
                content = {
                    ProgressCard(header = {}, state = progressState, title = null)
                },
                isConnectedUser = isContributor,
                navigator = navigator
            )
        }

        Column {
            // "See more" navigates to the all-activities route with the serialized user as its
            // last path segment. Tapping a session navigates to its training log route by the id
            // the section passes back.
            SuspendedSessionsSection(
                jalriliaContext = model.jalriliaContext,
                suspendedSessions = activitiesState,
                onSeeMoreClick = {
                    navigator.navigateTo(
                        RouteFactory.create("user_all_activities_screen/" + UserObjectRef.property.serializeValue(user))
                    )
                },
                onClickActivities = { id ->
                    navigator.navigateTo(TrainingLogDestination.trainingRoute(id))
                }
            )

            Spacer(modifier = Modifier.height(48.dp))

            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                // The list passed holds a single BADGE entry with the user's badge count. The
                // BADGE branch opens the badge list, and any other distinction falls to the else
                // branch, which only posts a message.
                DistinctionList(
                    list = listOf(Pair(Distinction.BADGE, user.badgesCount)),
                    onClick = { distinction ->
                        when (distinction) {
                            Distinction.BADGE -> {
                                // The serialized user becomes a path segment, and isConnectedUser
                                // is sent as the query value "true" or "false".
                                val encodedUser = UserObjectRef.property.serializeValue(user)
                                val isConn = isConnectedUser.toString()
                                navigator.navigateTo(
                                    RouteFactory.create("badge_list_screen/$encodedUser?isConnectedUser=$isConn")
                                )
                            }
                            else -> {
                                model.showMessage(ErrorMessages.create("Feature not yet implemented"))
                            }
                        }
                    }
                )
            }
        }

        // Shown while showDialog is true. Both buttons and the dismiss request set it back to
        // false, which removes the dialog on the next recomposition.
        if (showDialog) {
            AlertDialogs.showMessageDialog(
                title = stringResource(id = R.string.reserved_content),
                message = stringResource(id = R.string.premium_only),
                onDismissRequest = { showDialog = false },
                confirmButton = {
                    Text(
                        text = stringResource(id = R.string.reserved_content),
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .clickable {
                                // The flag is cleared before the model is told, so the dialog
                                // closes whatever onDialogConfirmed does with dialogArgument.
                                showDialog = false
                                model.onDialogConfirmed(dialogArgument)
                            }
                    )
                },
                dismissButton = {
                    Text(
                        text = stringResource(id = 2132018090),
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .clickable { showDialog = false }
                    )
                }
            )
        }

        // Padding of 80 dp on every side gives this Spacer a 160 dp height, plus the Column's 8 dp
        // spacing, below the last section.
        Spacer(modifier = Modifier.padding(80.dp))
    }
}

/**
 * Title followed by a sheet of sport entries. filterIsInstance keeps only UserTrainingLog items,
 * so a null list, an empty list or one with no such item all give SportListContent an empty list.
 * For example, listOf(records.currentYear) yields one entry only when that value is a
 * UserTrainingLog. The SportListContent instance is built and then invoked inside the sheet.
 */
@Composable
fun ActivitiesSection(list: List<Any>?, isConnectedUser: Boolean, navigator: NavigationController) {
    Text(
        text = stringResource(id = R.string.user_gear_list),
        modifier = Modifier.padding(top = 40.dp, bottom = 16.dp),
        color = LocalThemeColors.current.text,
        textAlign = TextAlign.Center,
        style = LocalTypography.current.bodyLarge
    )
    ModalSheet(
        content = {
            SportListContent(list.orEmpty().filterIsInstance<UserTrainingLog>())()
        },
        isConnectedUser = isConnectedUser,
        navigator = navigator
    )
}

/**
 * Full activities screen for one user: a back row with the username, a collapsing sport filter,
 * and a scrolling list whose content depends on the state of personalChallengesFlow. The opt-in
 * covers the experimental Material3 top-bar scroll APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActivitiesScreen(
        user: UserObject,
        navigator: NavigationController,
        model: UserActivitiesPageViewModel = hiltViewModel()
) {
    // Sport filter state survives recreation through rememberSaveable and starts at
    // JalriliaSport.ALL. SportSelector and ActivitiesList share it, and changing it restarts the
    // reload effect below.
    val sport = rememberSaveable(JalriliaSport.ALL) { DefaultSportFilter.DEFAULT() }

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes when it returns, so emissions in the background do not recompose.
    val activities by model.personalChallengesFlow.collectAsStateWithLifecycle()
    // Read during composition and captured by the effect below. Since that effect is keyed only on
    // sport.value, a change of signed-in user or of user alone does not rerun it.
    val currentUser = LocalUser.current
    // Load or refresh data
    LaunchedEffect(sport.value) { ActivitiesReloadEffect(model, user, currentUser, sport).run() }

    // The scroll state is remembered across recompositions. The Scaffold's nestedScroll feeds
    // content scrolls into this behavior, and CollapsingTopBar receives it to collapse the filter
    // bar.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())
    // Passed as both the collapsed and the expanded height of the filter bar.
    val headerHeight = 120.dp

    Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                Column {
                    Row(
                            modifier =
                                    Modifier.fillMaxWidth()
                                            .background(MaterialTheme.colorScheme.secondaryContainer)
                                            .padding(start = 8.dp, top = 40.dp, end = 8.dp, bottom = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                    ) {
                        // remember keyed on navigator keeps one callback instance across
                        // recompositions until a different navigator is passed.
                        IconButton(onClick = remember(navigator) { NavigateBackCallback(navigator) }) {
                            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                        }
                        Text(
                                text = user.username,
                                color = MaterialTheme.colorScheme.onPrimaryContainer,
                                textAlign = TextAlign.Start,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.titleMedium
                        )
                    }
                    // Filters
                    CollapsingTopBar(
                            collapsedHeight = headerHeight,
                            expandedHeight = headerHeight,
                            windowInsets = WindowInsets(top = 0.dp),
                            scrollBehavior = scrollBehavior
                    ) {
                        SportSelector(sport)
                    }
                }
            },
            containerColor = MaterialTheme.colorScheme.background,
            content = {
                padding ->
                Column(
                        modifier =
                                Modifier.fillMaxWidth()
                                        .padding(
                                                start = 16.dp,
                                                top = padding.calculateTopPadding(),
                                                end = 16.dp,
                                                bottom = padding.calculateBottomPadding()
                                        )
                                        .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // with(UiState) brings these view helpers into scope. Each one is tried
                    // against the same activities state, and only the helpers whose state matches
                    // render anything.
                    with(UiState) {
                        activities.successNotEmptyView { logs -> ActivitiesList(logs, navigator, user, sport) }
                        activities.loadingView { PlaceholderContent.instance() }
                        activities.errorView { ErrorState(model.jalriliaContext, it) }
                        activities.showWhen { EmptyStateContent.instance() }
                    }
                    Spacer(Modifier.padding(0.dp))
                }
            }
    )
}

@Composable
fun ActivityCard(activity: ScreenState, year: Int, onClick: () -> Unit) {
    // Highlights the card of the current month
    val isCurrentMonth by remember(activity) {
        // Keyed on activity only, so a new year with the same activity keeps the old result. For
        // example, month 3, currentMonthIndex 2 and year equal to currentYear give true.
        mutableStateOf(activity.month == currentMonthIndex + 1 && year == currentYear)
    }
    // The highlighted card swaps the two container colors: it uses onSecondaryContainer as
    // background and secondaryContainer for the icon and text.
    val backgroundColor =
            if (isCurrentMonth) MaterialTheme.colorScheme.onSecondaryContainer
            else MaterialTheme.colorScheme.secondaryContainer
    // clickable comes after padding, so it applies to the padded inner area, while the rounded
    // background covers the full card.
    Column(
            modifier =
                    Modifier.background(backgroundColor, RoundedCornerShape(8.dp))
                            .padding(16.dp)
                            .clickable { onClick() },
            verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                    painter = painterResource(id = R.drawable.bike1),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint =
                            if (isCurrentMonth) MaterialTheme.colorScheme.secondaryContainer
                            else MaterialTheme.colorScheme.onSecondaryContainer
            )
            val monthLabel = monthName(activity.month)
            Text(
                    text = monthLabel,
                    color =
                            if (isCurrentMonth) MaterialTheme.colorScheme.secondaryContainer
                            else MaterialTheme.colorScheme.onSecondaryContainer,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
            )
        }
        // Shows session count, duration and distance, drawn in the background color to contrast
        // with the card.
        DistanceSummaryRow(
                value = activity.sessions,
                secondValue = activity.duration,
                distance = activity.distance,
                color = MaterialTheme.colorScheme.background
        )
    }
}

/**
 * Expects a 1-based month, so 1 reads index 0 and 12 reads index 11. Any value outside the range
 * of monthNames() throws an index exception.
 */
private fun monthName(month: Int): String {
    return app.badge.details.monthNames().get(month - 1)
}
