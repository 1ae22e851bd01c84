/*
 * Each call asks the rank view model to load ranks for the stored content type and page, with
 * isOfflineSync set to true. The params are built from the filters in the shared reference and the
 * current filter state. Both are read when the call runs, not when the object is built, so later
 * changes to either are picked up.
 */
package app.ranking.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.ContentType
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.ranking.RankViewModel
import com.jalrilia.training.user.UserObject
import kotlin.jvm.internal.Ref

class RankFetchLambda(
    private val rankViewModel: RankViewModel,
    private val contentType: ContentType,
    private val page: Int,
    private val filterViewModel: FilterViewModel,
    private val filtersRef: Ref.ObjectRef<List<Filter>>,
    private val filterState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    private val listener: RankType,
    private val user: UserObject?,
    private val query: String,
    private val forceRefresh: Boolean,
) {
    suspend operator fun invoke() {
    rankViewModel.loadRanks(
        jalriliaContent = ContentType.toJalriliaContent(contentType),
        activityId = page,
        isOfflineSync = true,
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
