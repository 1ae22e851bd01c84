/*
 * Reloads ranks from a reset filter state, with isOfflineSync set to false. First filterState is
 * set back to the initial filters, and the coordinator loads its initial filters if needed. Then
 * the rank list is marked loading, and loadRanks is called. Because the reset comes first,
 * getOptionsByFilter reads the reset state, not the options chosen before.
 */
package app.ranking.ui

import androidx.compose.runtime.MutableState
import app.compose.ChallengeCoordinator
import com.jalrilia.ContentType
import com.jalrilia.UiState
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.ranking.RankViewModel
import com.jalrilia.training.user.UserObject
import kotlin.jvm.internal.Ref

class RankFilterSyncLambda(
    private val filterState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    private val initialFilters: Map<Int, List<FilterOptionState<*>>>,
    private val filterSource: ChallengeCoordinator,
    private val rankViewModel: RankViewModel,
    private val contentType: ContentType,
    private val page: Int,
    private val filterViewModel: FilterViewModel,
    private val filtersRef: Ref.ObjectRef<List<Filter>>,
    private val listener: RankType,
    private val user: UserObject?,
    private val query: String,
    private val forceRefresh: Boolean,
) {
    suspend operator fun invoke() {
    filterState.value = initialFilters
    filterSource.loadInitialFiltersIfNeeded()
    // Show the loading state while the ranks are reloaded
    rankViewModel.mutableUiState.value = rankViewModel.mutableUiState.value.copy(rankList = UiState.Loading)
    rankViewModel.loadRanks(
        jalriliaContent = ContentType.toJalriliaContent(contentType),
        activityId = page,
        isOfflineSync = false,
        params = filterViewModel.getOptionsByFilter(
            filtersRef.element,
            filterState.value,
        ) as LinkedHashMap,
        rankType = listener,
        user = user,
        errorOnFilterRetrieve = query,
        loadRankDetails = forceRefresh,
    )
    }
}
