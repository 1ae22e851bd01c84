/*
 * Three composables for a user's activities screens. ActivitiesList draws a card for each month of
 * each training log, and a tap navigates to that month's activities. SportSelector writes the
 * chosen sport into the MutableState that ActivitiesList reads when it builds that route.
 * UserActivitiesList draws one loaded state of sessions and, through a callback, asks for the next
 * page.
 */
package profile.activities.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.platform.LocalContext
import app.ResourcePaginated
import app.core2.AppUtils
import com.jalrilia.UiState
import com.jalrilia.hasMore
import com.jalrilia.training.Session
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.UserTrainingLog
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import navigation.NavigationController
import navigation.compose.RouteFactory
import app.navigation.screens.UserActivitiesPerMonthScreen
import app.args.SharedTypeProperties

/**
 * The user's training log, one card a month of each year; a card opens the month's activities in
 * the selected sport.
 */
@Composable
fun ActivitiesList(logs: Any?, navigator: NavigationController, user: UserObject, sport: MutableState<JalriliaSport>) {
    (logs as? List<*>)?.filterIsInstance<UserTrainingLog>()?.forEach { log ->
        val year = log.year
        // The logs parameter is untyped, so a value that is not a list, or elements that are not
        // UserTrainingLog, draw nothing. The route holds user id, username, serialized sport, year
        // and month as path segments in that order. For example, user 7 named ana in month 5 of
        // 2023 gives baseRoute/7/ana/<sport>/2023/5.
        log.months.forEach { month -> ActivityCard(month, year) {
            // The sport is read when the card is tapped, not when it is drawn, so a later pick in
            // SportSelector still applies.
            navigator.navigateTo(
                RouteFactory.create(
                    UserActivitiesPerMonthScreen.baseRoute + "/${user.id}/${user.username}/" +
                        SharedTypeProperties.sportProperty.serializeValue(sport.value) + "/$year/${month.month}"
                )
            )
        } }
    }
}

/** One icon a sport; tapping one selects it, the selected one in the primary colour. */
@Composable
fun SportSelector(sport: MutableState<JalriliaSport>) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        // Each sport entry gets one icon in declaration order, and only the entry equal to
        // sport.value is tinted primary.
        JalriliaSport.entries.forEach { item ->
            Icon(
                painterResource(item.iconRes),
                contentDescription = stringResource(item.labelResId),
                modifier = Modifier.clickable { sport.value = item }.padding(horizontal = 16.dp, vertical = 8.dp),
                tint = if (item == sport.value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * The sessions of a page of activities, each with its name and date; tapping one runs
 * [onSessionClick], and a last button loads the next page while there is one.
 */
@Composable
fun UserActivitiesList(activities: UiState<ResourcePaginated<Session>>, onSessionClick: (Session) -> Unit, onLoadMore: () -> Unit) {
    // Loading and failure states draw nothing at all, not even the load-more button.
    if (activities !is UiState.Success) return
    val context = LocalContext.current
    activities.data?.data.orEmpty().forEach { session ->
        Column(Modifier.fillMaxWidth().clickable { onSessionClick(session) }.padding(vertical = 8.dp)) {
            Text(session.name, style = MaterialTheme.typography.titleMedium)
            // The createdAt value is multiplied by 1000, so it is treated as seconds and passed on
            // as milliseconds; a value of 1700000000 becomes 1700000000000.
            Text(AppUtils.formatDateTime(context, session.createdAt * 1000L), style = MaterialTheme.typography.bodySmall)
        }
    }
    // Whether the button appears rests entirely on hasMore for this state.
    if (activities.hasMore()) {
        TextButton(onClick = onLoadMore) { Text(stringResource(2132019178)) }
    }
}
