package app.mapsearch

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.MutableState
import app.compose.ChallengeCoordinator
import com.jalrilia.filter.Filter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class FilterListListener(
    private val coroutineScope: CoroutineScope,
    private val filterRepository: ChallengeCoordinator,
    private val filtersState: MutableState<List<Filter>>,
): ( List<Filter> ) -> Unit {
    /**
     * All work runs in the launched coroutine. An open filter sheet closes; otherwise the clicked
     * filters are stored in filtersState before the sheet opens on them.
     */
    override fun invoke(filters: List<Filter> ): Unit {
        coroutineScope.launch {
            if(filterRepository.isVisible) {
                filterRepository.hide()
            } else {
                filtersState.value = filters
                filterRepository.show()
            }
        }
    }
}
