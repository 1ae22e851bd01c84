/*
 * Maps a flow of user lists into a flow of UI success states for coach entries. Collecting it
 * collects the input flow through a new CoachStatesCollector, which turns each incoming list into
 * CoachUiState items in the same order and emits one UiState.Success per list.
 */
package app.browse.ui

import com.jalrilia.coach.CoachUiState
import com.jalrilia.training.user.UserObject
import com.jalrilia.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CoachStatesFlow(inputFlow: Flow<List<UserObject>>) :
    Flow<UiState.Success<List<CoachUiState>>> {
    private val users: Flow<List<UserObject>> = inputFlow

    override suspend fun collect(collector: FlowCollector<UiState.Success<List<CoachUiState>>>) {
        // Each collection of this flow starts its own collection of users with a fresh collector,
        // so no mapped list is kept between collectors.
        users.collect(CoachStatesFlow.CoachStatesCollector(collector))
    }

    class CoachStatesCollector(
        private val collector: FlowCollector<UiState.Success<List<CoachUiState>>>
    ) : FlowCollector<List<UserObject>> {
        override suspend fun emit(value: List<UserObject>) {
            val coachStates = ArrayList<CoachUiState>(value.size)
            for (user in value) {
                val userId = user.id
                val username = user.username
                val avatarUrl = user.avatarUrl
                val fullName = user.fullname
                // Passed as username, full name, avatar URL, then id, which is not the order the
                // fields are read above.
                coachStates.add(CoachUiState(username, fullName, avatarUrl, userId))
            }
            // An empty input list still emits a Success with an empty list; upstream exceptions
            // propagate out of collect unchanged.
            collector.emit(UiState.Success(coachStates))
        }
    }
}
