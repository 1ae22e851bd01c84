/*
 * Draws a user's activities page: a top bar with a back arrow and the username, a month heading,
 * and a body that changes with the activities state held by the view model. UserActivitiesContent
 * collects the view model's activities flow as Compose state, starts a first fetch through
 * LaunchedEffect and then recomposes whenever the flow emits. Session taps go through
 * OpenSessionAction and load-more requests through LaunchRefreshAction, both built from the same
 * user, page and sport values as the first fetch. BackButton is a separate centred labelled button
 * that forwards its click.
 */
package profile.activities.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.badge.details.monthNames
import session.LocalUser
import app.ui.AuthorListItem
import app.ui.ErrorState
import app.ui.LabeledButton
import com.jalrilia.UiState
import com.jalrilia.errorView
import com.jalrilia.loadingView
import com.jalrilia.showWhen
import com.jalrilia.successNotEmptyView
import com.jalrilia.profile.activities.UserActivitiesPageViewModel
import com.jalrilia.training.JalriliaSport
import navigation.NavigationController
import java.util.Locale

@Composable
fun UserActivitiesContent(
    selectedUserId: Int,
    username: String,
    navigator: NavigationController,
    model: UserActivitiesPageViewModel = hiltViewModel(),
    currentSport: JalriliaSport,
    pageFrom: Int,
    pageCount: Int
) {
    // collectAsState subscribes to the flow for as long as this composable stays in the tree; each
    // new value recomposes the sections below.
    val activities by model.activitiesFlow.collectAsState()
    val scope = rememberCoroutineScope()
    // LocalUser.current may be null; the own-user checks here and in LaunchRefreshAction then
    // compare -1 with selectedUserId.
    val user = LocalUser.current
    // Keyed only on currentSport: switching sport cancels and restarts the fetch, but a new
    // selectedUserId, pageFrom or pageCount alone does not start one. This first load passes false
    // where LaunchRefreshAction passes true.
    LaunchedEffect(currentSport) {
        model.fetchActivities((user?.id ?: -1) == selectedUserId, selectedUserId, pageFrom, pageCount, false, currentSport)
    }
    Scaffold(topBar = { TopAppBar(navigator, username) }, containerColor = MaterialTheme.colorScheme.background) { padding ->
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Spacer(Modifier.padding(0.dp))
            // pageCount picks the heading from monthNames() as a 1-based index: pageCount 3 reads
            // entry 2, the third name. Its first letter is upper-cased with Locale.ROOT, so the
            // result does not depend on the device language. pageCount must be between 1 and the
            // size of that list.
            AuthorListItem(
                monthNames()[pageCount - 1].replaceFirstChar { first -> first.uppercase(Locale.ROOT) },
                padding = PaddingValues(0.dp, 8.dp, 0.dp, 8.dp)
            )
            // One view for each activities state: the list, the loader, the error and the empty
            // view.
            run {
                // onLoadMore takes the LaunchRefreshAction object itself, which works because the
                // class is a Function0<Unit>; a session click instead builds a new
                // OpenSessionAction each time.
                activities.successNotEmptyView { _ ->
                    UserActivitiesList(
                        activities = activities,
                        onSessionClick = { session -> OpenSessionAction(navigator, session).invoke() },
                        onLoadMore = LaunchRefreshAction(scope, model, user, selectedUserId, pageFrom, pageCount, currentSport)
                    )
                }
                activities.loadingView { CircularProgressIndicator() }
                activities.errorView { ErrorState(model.jalriliaContext, it) }
                activities.showWhen { EmptyStateContent.instance() }
            }
            Spacer(Modifier.padding(0.dp))
        }
    }
}
@Composable
fun TopAppBar(navigator: NavigationController, username: String?) {
    Row(
        Modifier.fillMaxWidth()
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .padding(start = 8.dp, top = 40.dp, end = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = { navigator.isVisible() }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
        // Without a username only the back arrow is shown.
        username?.let { name ->
            Text(
                text = name,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
@Composable
fun BackButton(onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().height(70.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        LabeledButton(text = stringResource(2132019178), icon = 2131231771, onClick = { onClick() })
    }
}
