/*
 * Adds one lazy-list entry per country in a ranking, each drawn by a single CountryRankingItem
 * built from this handler's callbacks, user and selected-country state.
 */
package app.ranking.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.jalrilia.advertisement.CountryRanking
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.training.user.UserObject

internal class CountryRankingList(
    private val listScope: LazyListScope,
    private val callbacks: RankType,
    private val user: UserObject?,
    private val selectedCountry: State<Pair<Int, RankingCountry>>,
) : Function1<CountryRanking, Unit> {
    override fun invoke(ranking: CountryRanking) {
        val count = ranking.ranking.size
        val countryItem = CountryRankingItem(ranking, callbacks, user, selectedCountry)
        // Each entry receives its position, so entry i draws ranking.ranking[i]; an empty ranking
        // adds no entries.
        listScope.items(count) { countryItem(it) }
    }
}
