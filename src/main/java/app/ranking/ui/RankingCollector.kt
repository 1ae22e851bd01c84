/*
 * Receives country rankings, finds the entry whose country code equals the chosen country, and
 * publishes its position, the attendee count and a Success load state to the view model, then
 * signals Unit downstream.
 */
package app.ranking.ui

import com.jalrilia.advertisement.CountryRanking
import com.jalrilia.ranking.RankViewModel
import com.jalrilia.Resource.Success
import kotlinx.coroutines.flow.FlowCollector

class RankingCollector(
    private val collector: FlowCollector<Unit>,
    private val viewModel: RankViewModel,
) : FlowCollector<CountryRanking> {

    override suspend fun emit(value: CountryRanking) {
        value.let {
            val rankingItems = it.ranking

            // firstOrNull takes the first match; with no match, or only null countries,
            // mutableResult keeps its previous value.
            val userRanking = rankingItems.firstOrNull { item -> item.country?.code == it.chosenCountry }
            if (userRanking != null) {
                // Ranking positions are 1-based
                val rankingPosition = rankingItems.indexOf(userRanking) + 1
                // For example, a match at index 2 is stored as position 3 together with the item.
                viewModel.mutableResult.value = Pair(rankingPosition, userRanking)
            }
            // A missing attendee count becomes 0 and is stored in mutableCurrentPage.
            val attendees = it.attendees ?: 0
            viewModel.mutableCurrentPage.value = attendees
            viewModel.mutableLoadState.value = Success(value)
        }

        collector.emit(Unit)
    }
}
