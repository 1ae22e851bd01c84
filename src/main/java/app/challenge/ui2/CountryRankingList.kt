package app.challenge.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.RankingList
import app.ranking.ui.RankType
import app.ui.countryCard
import app.R
import com.jalrilia.advertisement.RankingCountry

/**
 * The event's country ranking: the first three countries, the selected country's card (with its
 * rank) and a "see all" button that opens the full country ranking.
 */
@Composable
fun CountryRankingList(
    countryRankings: List<RankingCountry>,
    selectedCountryId: Pair<Int?, RankingCountry?>,
    onShareClick: () -> Unit,
) {
    Column {
        RankingList(countries = countryRankings, rankType = RankType.COUNTRY, onAvatarClick = {}, onScoreClick = { onShareClick() })
        countryCard(selectedCountryId.second, selectedCountryId.first)
        TextButton(onClick = onShareClick) { Text(stringResource(R.string.see_all)) }
    }
}
