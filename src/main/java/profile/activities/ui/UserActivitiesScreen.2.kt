package profile.activities.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.ui.input.nestedscroll.nestedScroll
import com.jalrilia.R
import com.jalrilia.ResourceState
import com.jalrilia.profile.activities.UserActivitiesPageViewModel
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.currentMonthIndex
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.currentYear
import app.badge.details.DistanceSummaryRow
import app.core.ScreenState
import app.ui.CollapsingHeader
import navigation.NavigationController
import session.LocalCurrentUser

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

    // Collection pauses while the lifecycle is below STARTED, so the list only updates while the
    // screen is visible.
    val activities by model.personalChallengesFlow.collectAsStateWithLifecycle()
    val currentUser = LocalCurrentUser.current
    // Load or refresh data
    LaunchedEffect(sport.value) { ActivitiesReloadEffect(model, user, currentUser, sport).run() }

    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())
    // Collapsed and expanded heights are equal, so the filter header keeps a fixed 120dp height
    // while still taking part in nested scrolling.
    val headerHeight = 120.dp

    Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                Column {
                    // The 40dp top padding sits above the title row. The header below passes zero
                    // top insets so no extra inset is added under the row.
                    Row(
                            modifier =
                                    Modifier.fillMaxWidth()
                                            .background(MaterialTheme.colorScheme.secondaryContainer)
                                            .padding(start = 8.dp, top = 40.dp, end = 8.dp, bottom = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Keyed on navigator so the same click callback instance is reused across
                        // recompositions.
                        IconButton(onClick = remember(navigator) { NavigateBackCallback(navigator) }) {
                            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                        }
                        Text(
                                text = user.displayName,
                                color = MaterialTheme.colorScheme.onPrimaryContainer,
                                textAlign = TextAlign.Start,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.titleMedium
                        )
                    }
                    // Filters
                    CollapsingHeader(
                            collapsedHeight = headerHeight,
                            expandedHeight = headerHeight,
                            containerColor = MaterialTheme.colorScheme.background,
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
                    // All four handlers are called in turn; each one renders only for its own
                    // resource state.
                    with(ResourceState) {
                        activities.OnSuccess { logs -> ActivitiesList(logs, navigator, user, sport) }
                        activities.OnLoading { LoadingContent() }
                        activities.OnError { ErrorContent(model) }
                        activities.OnEmpty { EmptyContent() }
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
        // activity.month is 1-based (monthName subtracts 1) and currentMonthIndex gets +1 to
        // match. For example, March is month 3 and index 2. The value is recomputed only when
        // activity changes.
        mutableStateOf(activity.month == currentMonthIndex + 1 && year == currentYear)
    }
    val backgroundColor =
            if (isCurrentMonth) MaterialTheme.colorScheme.onSecondaryContainer
            else MaterialTheme.colorScheme.secondaryContainer
    // Padding is applied before clickable, so the click area excludes the 16dp padding.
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
            // Icon and text use swapped container colors so they stay readable on the highlighted
            // background.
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
        DistanceSummaryRow(
                distance = activity.distance,
                elevation = activity.elevation,
                duration = activity.duration,
                color = MaterialTheme.colorScheme.background
        )
    }
}

private fun monthName(month: Int): String {
    // Maps month 1..12 to index 0..11. A month outside that range throws instead of returning a
    // label.
    return app.badge.details.monthNames().get(month - 1)
}
