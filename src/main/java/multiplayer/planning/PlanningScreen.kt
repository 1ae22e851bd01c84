/*
 * Shows a bottom sheet for choosing who to invite to a multiplayer session, and returns the edited
 * planning state to the caller when Done is pressed. The incoming state is copied into a local
 * mutable state. The switches, the author checkboxes and Cancel each replace that copy, and Done
 * navigates back with it. When a user is present, the view model starts fetching invitations and
 * updating planning slots, and each successful page of authors runs the preselection. Reaching the
 * end of the list asks the view model for more pages while its load state reports that more exist.
 */
package multiplayer.planning

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import session.LocalUser
import app.contentdetails.StandardBottomSheetScreenLayout
import logging.AppLogger
import paging.OnBottomReached
import app.state.UserRole
import app.ui.LoadingButton
import app.ui.showSwitchOption
import app.ui.TextButton
import app.ui.UserAvatar
import app.ui.theme.ColorAnimations.infiniteColor
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.jalrilia.R
import com.jalrilia.hasMore
import com.jalrilia.successView
import com.jalrilia.common.AuthorUiState
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerInvitationsViewModel
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerPlanningState

@Composable
fun MultiplayerPlanningScreen(
    state: MultiplayerPlanningState,
    model: MultiplayerInvitationsViewModel = hiltViewModel(),
    resultBackNavigator: ResultBackNavigator<MultiplayerPlanningState>,
) {
    val user = LocalUser.current
    // The State holder itself is passed to PlanningListBuilder, while networkState is the value
    // read in this composable.
    val networkStateHolder = model.loadStateFlow.collectAsState()
    val networkState by networkStateHolder
    // This value is used below as the count shown beside the all-followers switch, and null hides
    // that switch entirely.
    val networkError by model.errorMessageFlow.collectAsState()
    // This value is used as the count passed to the community switch content, and null hides that
    // switch.
    val errorMessage by model.actionResultFlow.collectAsState()
    val listState = rememberLazyListState()

    // rememberSaveable keeps the loading flag across recreation. topStatus sets it, and the list
    // builder receives it.
    val isLoading = rememberSaveable { mutableStateOf(false) }
    // Keyed on state, so a new state from the caller discards local edits; otherwise the edits
    // survive recomposition.
    val localState = remember(state) { mutableStateOf(state) }

    // Preselects every loaded user when nobody has been invited yet
    val showInvitations: (List<AuthorUiState>) -> Unit = { users: List<AuthorUiState> ->
        val invitedIds = if (users.isNotEmpty() && localState.value.invitedUserIds.isEmpty()) {
            // Example: with three users loaded and nobody invited yet, all three ids are taken and
            // allUsersSelected becomes true; if someone is already invited, invitedUserIds is kept.
            users.map { it.id }
        } else localState.value.invitedUserIds

        localState.value = localState.value.copy(
            allUsersSelected = users.size == invitedIds.size && users.isNotEmpty(),
            inviteAllMyFollowers = false,
            inviteAllMyCommunity = false,
            invitedUserIds = invitedIds,
        )
    }

    // Keyed on user, so a change from null to a signed-in user reruns both calls; with no user,
    // only a log line is written and nothing loads.
    LaunchedEffect(user) {
        if (user != null) {
            model.fetchInvitations()
            model.updatePlanningSlots(user)
        } else AppLogger.logger.log("User not connected")
    }

    StandardBottomSheetScreenLayout(titleRes = R.string.multiplayer) {
        Box(
            Modifier
                .background(MaterialTheme.colorScheme.secondaryContainer)
                .fillMaxWidth()
        ) {
            // The bottom padding leaves room for the action row, which is aligned to the bottom of
            // the same Box and drawn over this column.
            Column(
                Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .padding(bottom = 116.dp)
            ) {
                // The toggle rebuilds from the incoming state rather than the local copy, and
                // clears individual picks and the community flag, so afterwards only the follower
                // flag can be set.
                networkError?.let { count ->
                    showSwitchOption(
                        Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        "${stringResource(R.string.all_followers)} ($count)",
                        localState.value.inviteAllMyFollowers,
                        SwitchDefaults.colors()
                    ) { newVal ->
                        localState.value = state.copy(
                            allUsersSelected = false,
                            inviteAllMyFollowers = newVal,
                            inviteAllMyCommunity = false,
                            invitedUserIds = emptyList(),
                        )
                    }
                }

                user?.let {
                    // Shown only for users holding ROLE_SCHEDULE_FREE or ROLE_EVENT, and it
                    // animates in or out when the roles change.
                    AnimatedVisibility(
                        visible = it.roles.contains(UserRole.ROLE_SCHEDULE_FREE) || it.roles.contains(UserRole.ROLE_EVENT)
                    ) {
                        Row {
                            // The switch that invites the whole free community, with its count.
                            errorMessage?.let { count ->
                                AnimatedTitleContent(rememberUpdatedState(count), localState, state)(this@AnimatedVisibility)
                            }
                        }
                    }
                }

                // Keying the effect on page runs preselection once for each new page object, not
                // on every recomposition.
                networkState.successView { page ->
                    LaunchedEffect(page) { showInvitations(page.data) }
                }

                user?.let {
                    // The list appears unless the user holds both ROLE_SCHEDULE and ROLE_EVENT;
                    // lacking either role is enough to show it.
                    if (!it.roles.contains(UserRole.ROLE_SCHEDULE) || !it.roles.contains(UserRole.ROLE_EVENT)) {
                        LazyColumn(
                            Modifier
                                .padding(top = 8.dp)
                                .fillMaxWidth(),
                            state = listState
                        ) {
                            // The authors to invite, each with its checkbox, and the loading rows.
                            PlanningListBuilder(isLoading, networkStateHolder, model, localState, state)(this)
                        }
                    }
                }
            }

            Row(
                Modifier
                    .align(Alignment.BottomCenter)
                    .background(MaterialTheme.colorScheme.secondaryContainer)
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 16.dp, end = 16.dp, bottom = 40.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel restores the incoming state but keeps the sheet open; only Done navigates
                // back.
                TextButton(
                    label = stringResource(R.string.cancel),
                    onClick = { localState.value = state }
                )

                // Done hands the local copy, with all switch and checkbox edits, back through the
                // result navigator.
                LoadingButton(
                    modifier = Modifier.height(48.dp),
                    labelRes = R.string.done,
                    onClick = { resultBackNavigator.navigateBack(localState.value) }
                )
            }
        }
    }

    // Runs when the list nears its end. With no more pages it only clears the loading flag;
    // otherwise it sets the flag before requesting the next page, so the list can show its loading
    // rows meanwhile.
    val topStatus: () -> Unit = {
        if (!networkState.hasMore()) isLoading.value = false
        else {
            isLoading.value = true
            model.fetchMoreInvitations(true)
        }
    }

    // OnBottomReached watches listState and, with the argument 4, decides when topStatus runs.
    OnBottomReached(listState, 4, topStatus)
}

/**
 * Renders one author as an avatar, a name and a checkbox. Tapping the row or the checkbox reports
 * the negated selection, and the caller must store it and pass it back as selected.
 */
@Composable
fun UserSelectionItem(
    modifier: Modifier = Modifier,
    user: AuthorUiState,
    selected: Boolean,
    onSelectionChanged: (Boolean) -> Unit
) {
    Row(
        modifier.clickable { onSelectionChanged(!selected) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        UserAvatar(avatar = user.toUserObject(), ringColor = Color.Transparent, size = 48f)
        Spacer(Modifier.width(8.dp))
        // Falls back to the username when fullname is null or blank.
        Text(
            user.fullname?.ifBlank { user.username } ?: user.username,
            fontSize = 16.sp,
            style = MaterialTheme.typography.bodyMedium
        )
        // The weighted spacer takes the remaining width, which pushes the checkbox to the end of
        // the row.
        Spacer(
            Modifier
                .width(8.dp)
                .weight(1f)
        )
        Checkbox(selected, onSelectionChanged)
    }
}

/**
 * Draws a full-width box, 64dp high with 8dp rounded corners, filled with the animated colour that
 * infiniteColor returns.
 */
@Composable
fun ProgressPlaceholder() {
    Box(
        modifier = Modifier
            .background(
                infiniteColor(),
                RoundedCornerShape(8.dp)
            )
            .fillMaxWidth()
            .height(64.dp)
    )
}
