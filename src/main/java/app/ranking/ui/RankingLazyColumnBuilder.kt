/*
 * Fills a lazy list from the ranking UI state. Each of the four state callbacks gets a handler
 * that adds its own entries: country rows, a loading item, an error entry or an empty-state entry.
 */
package app.ranking.ui

import com.jalrilia.onEmpty
import com.jalrilia.onSuccess
import com.jalrilia.onLoading
import com.jalrilia.onError
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalrilia.UiState
import com.jalrilia.advertisement.CountryRanking
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.ranking.RankViewModel
import com.jalrilia.training.user.UserObject

internal class RankingLazyColumnBuilder(
    private val isLoading: MutableState<Boolean>,
    private val rankings: State<UiState<CountryRanking>>,
    private val callbacks: RankType,
    private val user: UserObject?,
    private val selectedCountry: State<Pair<Int, RankingCountry>>,
    private val viewModel: RankViewModel,
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        val onSuccess = CountryRankingList(listScope, callbacks, user, selectedCountry)
        // Every handler is created fresh on each build around the current listScope, so entries go
        // into the list being built.
        rankings.value.onSuccess(onSuccess)
        // The loading callback also gets the isLoading flag's value as read at build time.
        rankings.value.onLoading(isLoading.value, LoadingItem(listScope))
        rankings.value.onError(ErrorStateList(listScope, viewModel))
        rankings.value.onEmpty(EmptyStateItem(listScope))
    }
}
