/*
 * Holds the state for loading a paginated list of author entries, which starts as Loading, and two
 * nullable Int states that start as null, each with a read-only view for the UI. The view model
 * does not load anything itself. It passes itself to LaunchInvitationsFetch and
 * PlanningSlotsUpdater, and those classes write their results into its public mutable flows.
 */
package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

import app.core.AppConfig
import app.devicedata.UiMessage
import app.feed.UserRepository
import app.paging.ContentViewModel
import app.settings.ApplicationStateHandler
import com.jalrilia.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import app.ResourcePaginated
import com.jalrilia.common.AuthorUiState
import com.jalrilia.training.user.UserObject
import multiplayer.planning.LaunchInvitationsFetch
import multiplayer.planning.PlanningSlotsUpdater

class MultiplayerInvitationsViewModel(
    val planningSource: UserRepository,
    applicationStateHandler: ApplicationStateHandler,
    jalriliaContext: AppConfig
) : ContentViewModel(jalriliaContext, applicationStateHandler) {

    val loadState = MutableStateFlow<UiState<ResourcePaginated<AuthorUiState>>>(UiState.Loading)
    val loadStateFlow = loadState.asStateFlow()

    val errorMessage = MutableStateFlow<Int?>(null)

    val actionResult = MutableStateFlow<Int?>(null)

    val errorMessageFlow = errorMessage.asStateFlow()

    val actionResultFlow = actionResult.asStateFlow()

    /** Loads the next page of the user's followers into [loadState]. */
    fun fetchInvitations() = LaunchInvitationsFetch(this)()

    /**
     * The loadMore argument has no effect on the result; every call runs the same fetch as
     * fetchInvitations.
     */
    fun fetchMoreInvitations(loadMore: Boolean) = fetchInvitations()

    /** The user's community counts, by role, into [errorMessage] and [actionResult]. */
    suspend fun updatePlanningSlots(user: UserObject) = PlanningSlotsUpdater(user, this).run()
}
