/*
 * A callable that receives a new map of option states and launches FilterSearchSuspend in the
 * given coroutine scope, so the caller returns at once while the search runs. It keeps no state of
 * its own. It carries the shared Compose states for the option map, sport and filters, plus the
 * view models and challenge coordinator, and passes them through unchanged.
 */
package app.mapsearch

import app.compose.ChallengeCoordinator
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState

internal class FilterMapCollector(
    private val coroutineScope: CoroutineScope,
    private val filtersMapState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    private val challengeCoordinator: ChallengeCoordinator,
    private val mapSearchViewModel: MapSearchViewModel,
    private val filterViewModel: FilterViewModel,
    private val sportState: MutableState<JalriliaSport>,
    private val filtersState: MutableState<List<Filter>>
) : (Map<Int, List<FilterOptionState<*>>>) -> Unit {
    /**
     * Each call launches its own coroutine, and nothing here cancels a launch from an earlier
     * call.
     */
    override fun invoke(filtersMap: Map<Int, List<FilterOptionState<*>>>) {
        val coroutineScope = coroutineScope

        coroutineScope.launch {
            FilterSearchSuspend(
                filtersMapState = filtersMapState,
                filtersMap = filtersMap,
                challengeCoordinator = challengeCoordinator,
                mapSearchViewModel = mapSearchViewModel,
                filterViewModel = filterViewModel,
                sportState = sportState,
                filtersState = filtersState
            )
        }
    }
}
