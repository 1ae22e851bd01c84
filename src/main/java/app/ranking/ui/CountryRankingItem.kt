/*
 * Draws one row of a country ranking as a RankItem and turns the list index into a one-based rank,
 * so index 0 shows rank 1; user and row clicks go to do-nothing consumers.
 */
package app.ranking.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.ui.RankItem
import com.jalrilia.advertisement.CountryRanking
import com.jalrilia.advertisement.RankingCountry
import com.jalrilia.training.user.UserObject

internal class CountryRankingItem(
    private val ranking: CountryRanking,
    private val callbacks: RankType,
    private val user: UserObject?,
    private val selectedCountry: State<Pair<Int, RankingCountry>>,
) {
    @Composable
    operator fun invoke(index: Int) {
        RankItem(
            country = ranking.ranking[index],
            rank = index + 1,
            rankType = callbacks,
            userId = user?.id ?: 0,
            rankId = selectedCountry.value.first,
            onUserClick = NoOpUserConsumer.NO_OP,
            onClick = NoOpIndexConsumer.NO_OP,
        )
    }
}
