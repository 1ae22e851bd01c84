/*
 * On a coroutine of the given scope, either refetches filters when the coordinator reports a
 * connection, ignoring the passed list, or stores that list in the shared state and then syncs it.
 */
package app.ranking.ui

import androidx.compose.runtime.MutableState
import app.compose.ChallengeCoordinator
import com.jalrilia.filter.Filter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FilterListHandler(
    private val scope: CoroutineScope,
    private val network: ChallengeCoordinator,
    private val filtersState: MutableState<List<Filter>>
) {
    operator fun invoke(list: List<Filter>) {
        scope.launch {
            if (network.isConnected()) network.fetchFilters()
            else {
                filtersState.value = list
                network.syncFilters()
            }
        }
    }
}
