/*
 * Starts a follower fetch in the view model's scope and drives the view model's loadState from it.
 * The state becomes Loading when collection starts and Success for each emitted result; failures
 * become Error. Each Author is mapped to an AuthorUiState as it arrives. Pagination parameters are
 * built from an empty map and the current loadStateFlow value, so each call continues from
 * whatever state the view model holds.
 */
package multiplayer.planning

import androidx.lifecycle.viewModelScope
import app.ResourcePaginated
import app.paging.ContentViewModel
import com.jalrilia.UiState
import com.jalrilia.api.EmptySuccessfulResponseException
import com.jalrilia.common.Author
import com.jalrilia.common.AuthorUiState
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerInvitationsViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import logging.AppLogger

class LaunchInvitationsFetch(private val viewModel: MultiplayerInvitationsViewModel) : () -> Unit {
    override fun invoke() {
        // The coroutine is tied to viewModelScope, so it is cancelled when the view model is
        // cleared.
        viewModel.viewModelScope.launch {
            viewModel.planningSource.fetchMyFollowers(
                params = ContentViewModel.paginate(emptyMap(), viewModel.loadStateFlow.value, false),
                mapper = { author: Author ->
                    AuthorUiState(author.id, author.username, author.fullname, author.avatarUrl, author.country)
                }
            ).onStart {
                // Not a refresh, so the loading state is shown while fetching
                viewModel.loadState.value = UiState.Loading
            }.catch { error ->
                AppLogger.logger.tag("MultiplayerInvitationsViewModel")
                AppLogger.logger.log("An error occurred when trying to fetch the followers")
                AppLogger.logger.tag("MultiplayerInvitationsViewModel")
                AppLogger.logger.log(error.toString())
                // An EmptySuccessfulResponseException is turned into Success with a new
                // ResourcePaginated, so an empty response does not show an error state.
                viewModel.loadState.value = when (error) {
                    is EmptySuccessfulResponseException -> UiState.Success(
                        ResourcePaginated<com.jalrilia.common.AuthorUiState>()
                    )

                    else -> UiState.Error(error)
                }
            }.collect { fetchedFollowerslist ->
                viewModel.loadState.value =
                    UiState.Success(fetchedFollowerslist)
            }
        }
    }
}
