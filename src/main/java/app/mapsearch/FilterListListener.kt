package app.mapsearch

import androidx.compose.runtime.MutableState
import app.compose.ChallengeCoordinator
import com.jalrilia.filter.Filter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class FilterListListener(
    private val coroutineScope: CoroutineScope,
    private val filterRepository: ChallengeCoordinator,
    private val filtersState: MutableState<List<Filter>>,
): ( List<Filter> ) -> Unit {
    /**
     * All work runs in the launched coroutine. When the coordinator is not ready, the filters are
     * stored in filtersState before applyFilters runs.
     */
    override fun invoke(filters: List<Filter> ): Unit {
        coroutineScope.launch {
            if(filterRepository.isReady) {
                filterRepository.waitUntilReady()
            } else {
                filtersState.value = filters
                filterRepository.applyFilters()
            }
        }
    }
}
