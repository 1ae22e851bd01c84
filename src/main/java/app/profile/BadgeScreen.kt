/*
 * Shows a user's badges: a header with a back action, a pluralised badge count, then either a
 * centred spinner or error, or the category grid inside ModalSheet. Loading is started from the
 * BackHandler resume callback and runs in the view model's scope. The composable collects the view
 * model's state and redraws from it. BadgeCard, also defined here, is the clickable icon-and-name
 * cell used by each grid item.
 */
package app.profile

import com.jalrilia.errorView
import com.jalrilia.loadingView
import com.jalrilia.successNotEmptyView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.badge.BadgeObject
import com.jalrilia.profile.BadgeListViewModel
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.launch
import app.ui.ErrorState
import app.lifecycle.BackHandler
import app.badge.details.BadgeIcon
import app.badge.details.UserHeader
import cards.ModalSheet
import navigation.NavigationController

/**
 * user supplies the header, the count and the id to load by. isOwnProfile only sets the header's
 * isSelected. model defaults to a Hilt-provided BadgeListViewModel.
 */
@Composable
fun UserBadgesScreen(
    user: UserObject,
    isOwnProfile: Boolean = false,
    navigator: NavigationController,
    model: BadgeListViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // changes made while the screen is stopped show up on return.
    val state by model.state.collectAsStateWithLifecycle()
    // Read on each recomposition from the application state and passed to ModalSheet, which
    // wraps the badge grid.
    val contributor = model.applicationState.collectAsStateWithLifecycle().value.userContext.apiLoadedUser?.isContributor ?: false

    // Loads as the screen resumes (its first open and each return) while the badges are not
    // loaded yet.
    BackHandler(onResume = {

        // Reload unless the badges are already loaded.
        if (model.state.value !is UiState.Success) {

            // Cancel the previous load first so repeated resumes never leave two loads
            // writing state.
            model.job?.cancel()

            // Launching in viewModelScope means a recomposition does not cancel the load. Keeping
            // the Job on the model lets the next resume cancel it.
            model.job = model.viewModelScope.launch {
                // The loader gets the model and this user's id.
                BadgeListLoader(model, user.id)
            }
        }
    })

    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {

        // Back navigates up one level rather than to a fixed destination.
        UserHeader(
            isSelected = isOwnProfile,
            userObject = user,
            onBackClicked = { navigator.navigateUp() },
        )

        // Badge count
        Text(
            "${user.badgesCount} " + pluralStringResource(R.plurals.badge, user.badgesCount),
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.titleMedium,
        )

        // Manage content state
        if (state is UiState.Loading || state is UiState.Error) {
            // weight(1f) lets the box fill the height below the count, so the spinner or error
            // sits in the middle of that space.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                // Both handlers are given the same state. This Box only exists for Loading or
                // Error, so exactly one of those two cases applies here.
                state.loadingView {
                    CircularProgressIndicator()
                }
                state.errorView {
                    // ErrorState gets the app configuration together with the value that errorView
                    // passes in.
                    ErrorState(model.appConfig, it)
                }
            }
        }
        // This sits outside the Box, so the grid is placed straight in the Column. The lambda's
        // categories go to BadgeCategoriesContent, and its ColumnScope receiver is what that
        // extension needs.
        state.successNotEmptyView {
            ModalSheet(
                {
                    BadgeCategoriesContent(
                        categories = it,
                        navigator = navigator,
                    )
                },
                contributor,
                navigator,
            )
        }
    }
}

/**
 * clickable is on the whole Column, so tapping either the icon or the name calls onClick.
 */
@Composable
fun BadgeCard(
    onClick: () -> Unit,
    badge: BadgeObject,
) {
    Column(
        Modifier
            .wrapContentSize()
            .clickable { onClick() },
        Arrangement.spacedBy(8.dp)
    ) {

        BadgeIcon.Show(
            badge = badge,
            modifier = Modifier.fillMaxWidth(),
        )

        // Capping the name at two ellipsized lines limits how tall a cell, and so its grid row,
        // can grow.
        Text(
            badge.name,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
